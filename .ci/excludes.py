#!/usr/bin/env python3
"""Finds the closed set of source files that compile and writes the rest into pom.xml's compiler <excludes>.

Run from the project's root after `mvn -q generate-sources` has made R (target/generated-sources/aapt).
javac is run on every file of src/main/java and stubs/java with no source path; each file with an error is
left out, and the run is repeated until none is left, so an included file refers only to included files.
"""
import os, re, subprocess, sys, tempfile, collections

ROOTS = ["src/main/java", "stubs/java"]
GEN = "target/generated-sources/aapt"
if not os.path.isfile(os.path.join(GEN, "lg/uplusbox/R.java")):
    sys.exit("no R: run `mvn -q generate-sources` first")
cp_file = os.path.join(tempfile.mkdtemp(), "cp.txt")
subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                "-Dmdep.outputFile=" + cp_file], check=True)
cp = open(cp_file).read().strip()

files = {}
for root in ROOTS + [GEN]:
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(".java"):
                p = os.path.join(d, f)
                files[os.path.abspath(p)] = (root, os.path.relpath(p, root))
included = set(files)
err = re.compile(r"^(/[^:]+\.java):\d+: error:", re.M)
out = tempfile.mkdtemp()
for rnd in range(60):
    lst = os.path.join(out, "files.txt")
    open(lst, "w").write("\n".join(sorted(included)) + "\n")
    r = subprocess.run(["javac", "-J-Xmx4g", "-d", os.path.join(out, "classes"), "-proc:none", "-encoding", "UTF-8",
                        "-nowarn", "-Xlint:none", "-Xmaxerrs", "100000", "-cp", cp, "-sourcepath", "", "@" + lst],
                       capture_output=True, text=True)
    bad = set(err.findall(r.stderr)) & included
    print(f"round {rnd}: {len(included)} files, {len(bad)} with errors", file=sys.stderr)
    if r.returncode == 0:
        break
    if not bad:
        sys.exit("javac failed without a file to leave out:\n" + r.stderr[-3000:])
    gen_bad = [b for b in bad if files[b][0] == GEN]
    if gen_bad:
        sys.exit("generated R does not compile:\n" + r.stderr[-3000:])
    included -= bad

# group: a folder whose files are all out becomes one pattern
by_dir = collections.defaultdict(lambda: [0, []])
for p, (root, rel) in files.items():
    if root == GEN:
        continue
    key = (root, os.path.dirname(rel))
    by_dir[key][0] += 1
    if p not in included:
        by_dir[key][1].append(rel)
patterns = set()
for (root, d), (n, out_files) in by_dir.items():
    if not out_files:
        continue
    if len(out_files) == n and d:
        patterns.add(d + "/*.java")
    else:
        patterns.update(out_files)
pom = open("pom.xml", encoding="utf-8").read()
block = "".join(f"            <exclude>{p}</exclude>\n" for p in sorted(patterns))
pom = re.sub(r"(<!-- EXCLUDES:[^\n]*\n)(.*?)(          </excludes>)", lambda m: m.group(1) + block + m.group(3), pom, flags=re.S)
open("pom.xml", "w", encoding="utf-8").write(pom)
total = len([p for p in files if files[p][0] != GEN])
print(f"{len(included & {p for p in files if files[p][0] != GEN})} of {total} files compile; {len(patterns)} exclude patterns", file=sys.stderr)
