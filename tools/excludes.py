#!/usr/bin/env python3
"""Recomputes the compiler excludes of pom.xml (between EXCLUDES-BEGIN and EXCLUDES-END).

Run from the root of a checkout (a worktree). It runs `mvn -q -o generate-sources` (R, AAR classes,
class path file; pass --no-mvn to skip), then javac over every source (src/main/java, stubs/java,
generated R) again and again, leaving out each file that has an error, until the rest compiles.
Files the first commit did not hold (new code) that get left out are printed as WARN: fix them.
Then it runs `mvn -q -o compile` and does the same for src/test/java (the TEST-EXCLUDES block):
a test whose code under test is not in the build yet stays out. Options: --no-tests, --no-mvn, --verbose (print the errors of each round), --why PATH (print the errors that
left out PATH in the round it fell).
"""
import os, re, subprocess, sys, tempfile, glob

args = sys.argv[1:]
top = subprocess.run(["git", "rev-parse", "--show-toplevel"], capture_output=True, text=True).stdout.strip()
os.chdir(top)
if "--no-mvn" not in args:
    r = subprocess.run(["mvn", "-q", "-o", "generate-sources"], capture_output=True, text=True)
    if r.returncode:
        print(r.stdout[-4000:], r.stderr[-2000:]); sys.exit(1)
why = args[args.index("--why") + 1] if "--why" in args else None
cp = open("target/compile-classpath.txt").read().strip() + os.pathsep + "target/aars/main-classes"
roots = ["src/main/java", "stubs/java", "target/generated-sources/r"]
srcs = []
for r in roots:
    srcs += sorted(glob.glob(r + "/**/*.java", recursive=True))
root_commit = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", root_commit], capture_output=True, text=True).stdout.split())

def rel(p):
    for r in roots:
        if p.startswith(r + "/"):
            return p[len(r) + 1:]
    return p

excluded = {}
out = tempfile.mkdtemp()
rnd = 0
while True:
    rnd += 1
    files = [s for s in srcs if s not in excluded]
    with open(out + "/files", "w") as f:
        f.write("\n".join(files))
    r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "--release", "8",
                        "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW", "-XDshould-stop.ifNoError=FLOW",
                        "-d", out + "/cls", "-cp", cp, "@" + out + "/files"], capture_output=True, text=True)
    err = r.stdout + r.stderr
    bad = {}
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$((?:\n(?!\S+\.java:\d+: ).*){0,4})", err, re.M):
        p = os.path.relpath(os.path.abspath(m.group(1)), top)
        sym = re.search(r"symbol:\s+(.*)", m.group(4))
        bad.setdefault(p, []).append(m.group(2) + ": " + m.group(3) + (" [" + sym.group(1) + "]" if sym else ""))
    if "--verbose" in args:
        print(f"round {rnd}: {len(bad)} files with errors")
    if not bad:
        if r.returncode:
            print(err[-5000:]); sys.exit(1)
        break
    for p, e in bad.items():
        excluded[p] = (rnd, e)
        if why and p.endswith(why):
            print(f"{p} left out in round {rnd}:"); print("\n".join("  " + x for x in e[:30]))

import json
json.dump({rel(p): v for p, v in excluded.items()}, open("target/excludes-why.json", "w"), ensure_ascii=False, indent=0)
stubs_out = [p for p in excluded if p.startswith("stubs/")]
if stubs_out:
    for p in stubs_out:
        print("ERROR stand-in does not compile:", p, excluded[p][1][:3])
    sys.exit(1)
lines = []
for p in sorted(excluded, key=rel):
    if p.startswith("target/"):
        print("WARN generated file fails:", p, excluded[p][1][:3]); continue
    if p not in first:
        print("WARN new file left out:", p, "|", excluded[p][1][0])
    lines.append(f"            <exclude>{rel(p)}</exclude>")
pom = open("pom.xml").read()
b = pom.index("<!-- EXCLUDES-BEGIN")
b = pom.index("\n", b) + 1
e = pom.index("            <!-- EXCLUDES-END -->")
pom = pom[:b] + "".join(l + "\n" for l in lines) + pom[e:]
open("pom.xml", "w").write(pom)
n_first = sum(1 for p in first if p.endswith(".java"))
n_out = sum(1 for p in excluded if p in first)
print(f"{rnd} rounds; first-commit files in the build: {n_first - n_out} of {n_first}; left out: {len(lines)}")

# Tests: compile the main code, then leave out each test that does not compile against it.
if "--no-tests" not in args:
    r = subprocess.run(["mvn", "-q", "-o", "compile"], capture_output=True, text=True)
    if r.returncode:
        print("mvn compile failed:\n" + (r.stdout + r.stderr)[-6000:]); sys.exit(1)
    tcp = "target/classes" + os.pathsep + open("target/test-classpath.txt").read().strip() + os.pathsep + "target/aars/test-classes"
    tests = sorted(glob.glob("src/test/java/**/*.java", recursive=True))
    texcl = {}
    while True:
        files = [t for t in tests if t not in texcl]
        if not files:
            break
        with open(out + "/tfiles", "w") as f:
            f.write("\n".join(files))
        r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "--release", "8", "-Xmaxerrs", "100000",
                            "-XDshould-stop.ifError=FLOW", "-XDshould-stop.ifNoError=FLOW", "-d", out + "/tcls", "-cp", tcp,
                            "@" + out + "/tfiles"], capture_output=True, text=True)
        bad = {os.path.relpath(os.path.abspath(m.group(1)), top): m.group(2) for m in
               re.finditer(r"^(\S+\.java):\d+: error: (.*)$", r.stdout + r.stderr, re.M)}
        if not bad:
            break
        texcl.update(bad)
    for t, e in sorted(texcl.items()):
        print("TEST left out:", t, "|", e)
    pom = open("pom.xml").read()
    b = pom.index("<!-- TEST-EXCLUDES-BEGIN")
    b = pom.index("\n", b) + 1
    e = pom.index("                <!-- TEST-EXCLUDES-END -->")
    pom = pom[:b] + "".join(f"                <testExclude>{rel(t)[len('src/test/java/'):] if t.startswith('src/test/java/') else t}</testExclude>\n" for t in sorted(texcl)) + pom[e:]
    open("pom.xml", "w").write(pom)
