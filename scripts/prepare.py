#!/usr/bin/env python3
"""Does for the Maven build what Android's Gradle plugin would do with the AARs.

Run by maven-antrun-plugin in generate-sources: prepare.py <basedir> <target> <jetifier class path>
- jetifies the AARs that still name android.support.* classes (Picasso, GraphView);
- unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
  target/test-classes);
- links the app's resources, stubs/res and every library's res with aapt into R.java, R.txt and
  target/resources.ap_ (read by Robolectric through test_config.properties);
- writes an R class for each library package, with the final ids from the app's R.txt.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.example.peppacaseller_android"
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def aar_list(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")]


def needs_jetifier(aar):
    if os.sep + "androidx" + os.sep in aar or os.sep + "material" + os.sep in aar:
        return False
    with zipfile.ZipFile(aar) as z:
        if "classes.jar" not in z.namelist():
            return False
        data = z.read("classes.jar")
    from io import BytesIO
    with zipfile.ZipFile(BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith(".class") and b"android/support/" in jar.read(name):
                return True
    return False


def unpack_jars(aar, dest):
    from io import BytesIO
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(BytesIO(z.read(name))) as jar:
                    for entry in jar.namelist():
                        if entry.startswith("META-INF/") or entry.endswith("/"):
                            continue
                        out = os.path.join(dest, entry)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, "wb") as f:
                            f.write(jar.read(entry))


def fix_resource(path):
    """aapt v1 rejects some aapt2-era syntax that newer libraries use."""
    with open(path, encoding="utf-8") as f:
        text = f.read()
    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", fixed)
    fixed = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", fixed)
    if os.sep + "layout" in path:
        fixed = fixed.replace('"@id/', '"@+id/')
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)


def unpack_res(aar, dest, copy):
    """Copies the AAR's res/ to dest unless an earlier run did (copy false); returns (package,
    R.txt text or None, the res folder or None)."""
    package, r_txt = None, None
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if copy and name.startswith("res/") and not name.endswith("/"):
                out = os.path.join(dest, name)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(z.read(name))
                if name.endswith(".xml"):
                    fix_resource(out)
            elif name == "AndroidManifest.xml":
                m = re.search(r'package="([^"]+)"', z.read(name).decode("utf-8"))
                package = m.group(1) if m else None
            elif name == "R.txt":
                r_txt = z.read(name).decode("utf-8")
    res = os.path.join(dest, "res")
    return package, r_txt, (res if os.path.isdir(res) else None)


def read_symbols(text):
    symbols = {}
    for line in text.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_library_r(package, r_txt, app_symbols, out_dir):
    by_type, seen = {}, set()
    for line in r_txt.splitlines():
        parts = line.split(" ", 3)
        if len(parts) != 4 or (parts[1], parts[2]) not in app_symbols or (parts[1], parts[2]) in seen:
            continue
        seen.add((parts[1], parts[2]))
        java_type, value = app_symbols[(parts[1], parts[2])]
        by_type.setdefault(parts[1], []).append("        public static final %s %s = %s;" % (
            java_type, parts[2], value.replace("{", "new int[] {") if java_type == "int[]" else value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for res_type in sorted(by_type):
        lines.append("    public static final class %s {" % res_type)
        lines.extend(by_type[res_type])
        lines.append("    }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    basedir, target, jetifier_cp = sys.argv[1], sys.argv[2], sys.argv[3]
    runtime = aar_list(os.path.join(target, "aars.txt"))
    test_only = [a for a in aar_list(os.path.join(target, "test-aars.txt")) if a not in runtime]

    jetified_dir = os.path.join(target, "jetified")
    stamp = os.path.join(target, "aars.stamp")
    key = "\n".join(runtime + ["--"] + test_only)
    unpacked = os.path.exists(stamp) and open(stamp).read() == key

    jetified = {}
    for aar in runtime:
        out = os.path.join(jetified_dir, os.path.basename(aar))
        if os.path.exists(out) or (not unpacked and needs_jetifier(aar)):
            jetified[aar] = out
    if not unpacked:
        todo = [a for a in jetified if not os.path.exists(jetified[a])]
        if todo:
            os.makedirs(jetified_dir, exist_ok=True)
            java = os.path.join(os.environ["JAVA_HOME"], "bin", "java") if "JAVA_HOME" in os.environ else "java"
            args = []
            for aar in todo:
                args += [aar, jetified[aar]]
            subprocess.run([java, "-cp", jetifier_cp, os.path.join(basedir, "scripts", "Jetify.java")] + args,
                           check=True)
        for aar in runtime:
            unpack_jars(jetified.get(aar, aar), os.path.join(target, "classes"))
        for aar in test_only:
            unpack_jars(aar, os.path.join(target, "test-classes"))

    res_root = os.path.join(target, "aar-res")
    if not unpacked:
        shutil.rmtree(res_root, ignore_errors=True)
    libraries = []
    for aar in runtime:
        dest = os.path.join(res_root, os.path.basename(aar)[:-4])
        libraries.append(unpack_res(jetified.get(aar, aar), dest, not unpacked))

    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    symbols_dir = os.path.join(target, "r-symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    os.makedirs(os.path.join(target, "merged-assets"), exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(basedir, "src", "main", "AndroidManifest.xml"),
               "-I", FRAMEWORK_RES,
               "-S", os.path.join(basedir, "src", "main", "res"),
               "-S", os.path.join(basedir, "stubs", "res")]
    for _, _, res in libraries:
        if res:
            command += ["-S", res]
    command += ["-J", r_dir, "--output-text-symbols", symbols_dir, "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)

    app_symbols = read_symbols(open(os.path.join(symbols_dir, "R.txt")).read())
    by_package = {}
    for package, r_txt, _ in libraries:
        if package and r_txt and package != APP_PACKAGE:
            by_package[package] = by_package.get(package, "") + r_txt + "\n"
    for package, r_txt in by_package.items():
        write_library_r(package, r_txt, app_symbols, r_dir)

    with open(stamp, "w") as f:
        f.write(key)


if __name__ == "__main__":
    main()
