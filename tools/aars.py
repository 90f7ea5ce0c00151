"""Puts the AndroidX AARs on Maven's class paths and links the app's resources with Debian's aapt.

Maven puts no AAR on a class path, so each AAR that maven-dependency-plugin copied into
target/aars is unzipped here: the classes of its classes.jar (and libs/*.jar) go into
target/classes (androidx.test's into target/test-classes), and its res/ is linked with the app's
res by aapt 1, which writes R for the app and every library package into
target/generated-sources/r and the resource package that Robolectric reads into target/app.ap_.
"""
import glob, os, re, shutil, subprocess, zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def extract_classes(jar, out):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith(".class") and not name.startswith("META-INF/"):
                z.extract(name, out)


def fix_values(path):
    # aapt 1 knows no <id> element and rejects a format on a redeclared android: attribute.
    text = open(path, encoding="utf-8").read()
    fixed = re.sub(r"<id name=", '<item type="id" name=', text)
    fixed = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", fixed)
    fixed = re.sub(r'(<attr name="android:[^"]*") format="[^"]*"', r"\1", fixed)
    if fixed != text:
        open(path, "w", encoding="utf-8").write(fixed)


def main():
    unpacked = os.path.join(TARGET, "aar")
    shutil.rmtree(unpacked, ignore_errors=True)
    res_dirs, packages, ids = [], [], set()
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        out = os.path.join(unpacked, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        classes = "test-classes" if os.path.basename(aar).startswith("androidx.test") else "classes"
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                extract_classes(jar, os.path.join(TARGET, classes))
        res = os.path.join(out, "res")
        if classes == "test-classes" or not os.path.isdir(res) or not os.listdir(res):
            continue
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            if os.path.basename(os.path.dirname(path)).startswith("values"):
                fix_values(path)
            ids.update(re.findall(r"@\+id/([A-Za-z0-9_.]+)", open(path, encoding="utf-8").read()))
        res_dirs.append(res)
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    # aapt 1 rejects a reference to an id that a later file declares, so every library id is
    # declared up front.
    ids_res = os.path.join(unpacked, "ids", "values")
    os.makedirs(ids_res)
    with open(os.path.join(ids_res, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for name in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
               "-S", "src/main/res"]
    for res in res_dirs + [os.path.dirname(ids_res)]:
        command += ["-S", res]
    command += ["-I", FRAMEWORK, "--extra-packages", ":".join(sorted(set(packages))), "-m",
                "-J", r_dir, "-F", os.path.join(TARGET, "app.ap_")]
    subprocess.run(command, check=True)


main()
