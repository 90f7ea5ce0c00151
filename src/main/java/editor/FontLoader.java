/*
 * Maps a fixed number, 1 to 34, to a built-in typeface: each fontN asks Typeface.create for a
 * family by name in one style and returns it, and callers choose a font by calling the method of
 * that number. The numbers follow a grid of twelve family names by three styles, so fontN takes
 * family (N - 1) mod 12 and style (N - 1) / 12 in plain, bold, italic order. For example, font20
 * gives 19 mod 12 = 7, the eighth family monospace, and 19 / 12 = 1, bold.
 */
package editor;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The 34 typefaces offered for the text sticker, in list order. The app ships no font files, so
 * each is one of the platform's built-in families in one style: every family plain, then bold,
 * then italic. The Context is not needed for built-in families.
 */
public class FontLoader {
    /**
     * First of the twelve families, in the order that the bold and italic runs repeat; font13 and
     * font25 use the same name.
     */
    public static Typeface font1(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /**
     * No method here reads its Context argument, so passing null works, since only Typeface.create
     * is called.
     */
    public static Typeface font2(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface font3(Context context) {
        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
    }

    public static Typeface font4(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface font5(Context context) {
        return Typeface.create("sans-serif-black", Typeface.NORMAL);
    }

    public static Typeface font6(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static Typeface font7(Context context) {
        return Typeface.create("serif", Typeface.NORMAL);
    }

    public static Typeface font8(Context context) {
        return Typeface.create("monospace", Typeface.NORMAL);
    }

    public static Typeface font9(Context context) {
        return Typeface.create("serif-monospace", Typeface.NORMAL);
    }

    /**
     * casual, cursive and sans-serif-smallcaps are the tenth to twelfth families; of these three,
     * only casual reaches the italic run.
     */
    public static Typeface font10(Context context) {
        return Typeface.create("casual", Typeface.NORMAL);
    }

    public static Typeface font11(Context context) {
        return Typeface.create("cursive", Typeface.NORMAL);
    }

    public static Typeface font12(Context context) {
        return Typeface.create("sans-serif-smallcaps", Typeface.NORMAL);
    }

    /**
     * The bold run starts here: font13 to font24 repeat the twelve family names of font1 to font12
     * in the same order, so font(N + 12) is the bold of fontN.
     */
    public static Typeface font13(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface font14(Context context) {
        return Typeface.create("sans-serif-light", Typeface.BOLD);
    }

    public static Typeface font15(Context context) {
        return Typeface.create("sans-serif-thin", Typeface.BOLD);
    }

    public static Typeface font16(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.BOLD);
    }

    public static Typeface font17(Context context) {
        return Typeface.create("sans-serif-black", Typeface.BOLD);
    }

    public static Typeface font18(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static Typeface font19(Context context) {
        return Typeface.create("serif", Typeface.BOLD);
    }

    public static Typeface font20(Context context) {
        return Typeface.create("monospace", Typeface.BOLD);
    }

    public static Typeface font21(Context context) {
        return Typeface.create("serif-monospace", Typeface.BOLD);
    }

    public static Typeface font22(Context context) {
        return Typeface.create("casual", Typeface.BOLD);
    }

    public static Typeface font23(Context context) {
        return Typeface.create("cursive", Typeface.BOLD);
    }

    public static Typeface font24(Context context) {
        return Typeface.create("sans-serif-smallcaps", Typeface.BOLD);
    }

    /**
     * The italic run starts here and covers only the first ten family names, font25 to font34, so
     * cursive and sans-serif-smallcaps have no italic entry.
     */
    public static Typeface font25(Context context) {
        return Typeface.create("sans-serif", Typeface.ITALIC);
    }

    public static Typeface font26(Context context) {
        return Typeface.create("sans-serif-light", Typeface.ITALIC);
    }

    public static Typeface font27(Context context) {
        return Typeface.create("sans-serif-thin", Typeface.ITALIC);
    }

    public static Typeface font28(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.ITALIC);
    }

    public static Typeface font29(Context context) {
        return Typeface.create("sans-serif-black", Typeface.ITALIC);
    }

    public static Typeface font30(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.ITALIC);
    }

    public static Typeface font31(Context context) {
        return Typeface.create("serif", Typeface.ITALIC);
    }

    public static Typeface font32(Context context) {
        return Typeface.create("monospace", Typeface.ITALIC);
    }

    public static Typeface font33(Context context) {
        return Typeface.create("serif-monospace", Typeface.ITALIC);
    }

    /**
     * Last entry, italic casual; there is no method for a number above 34.
     */
    public static Typeface font34(Context context) {
        return Typeface.create("casual", Typeface.ITALIC);
    }
}
