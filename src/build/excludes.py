#!/usr/bin/env python3
"""Writes pom.xml's exclusion lists: the main and test sources that do not compile yet, with the reason.

Compiles src/main/java and stubs/ with javac (no source path, so nothing excluded is pulled in),
drops the files with errors, and repeats until the rest compiles. Each excluded path gets the
part (../shared/analysis/partmap.tsv, when present) and its first error as the comment.
Usage, from the project root after one `mvn generate-sources` in BUILD (default target):
  python3 src/build/excludes.py [BUILD]
"""
import os, re, subprocess, sys, tempfile

root = os.getcwd()
build = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else "target")
roots = ["src/main/java", "stubs"]
cpfile = os.path.join(build, "compile.path")
subprocess.run(["mvn", "-B", "-ntp", "-q", "-Dbuilddir=" + build, "generate-sources",
                "dependency:build-classpath", "-Dmdep.includeScope=compile",
                "-Dmdep.outputFile=" + cpfile], check=True)
tcpfile = os.path.join(build, "test.path")
subprocess.run(["mvn", "-B", "-ntp", "-q", "-Dbuilddir=" + build, "dependency:build-classpath",
                "-Dmdep.includeScope=test", "-Dmdep.outputFile=" + tcpfile], check=True)
cp = open(cpfile).read().strip() + os.pathsep + os.path.join(build, "classes")
generated = os.path.join(build, "generated-sources", "aapt")

def sources(base):
    for d, _, fs in os.walk(base):
        for f in fs:
            if f.endswith(".java"):
                yield os.path.join(d, f)

files = {f: r for r in roots for f in sources(os.path.join(root, r))}
fixed = list(sources(generated))
parts = {}
pm = os.path.join(root, "..", "shared", "analysis", "partmap.tsv")
if os.path.exists(pm):
    for line in open(pm):
        p, path = line.rstrip("\n").split("\t")[:2]
        parts[path] = p

err = re.compile(r"^(/\S+\.java):\d+: error: (.*)$")

def closure(files, fixed, cp, out):
    """Drops the files with errors from files (path -> root) until the rest compiles into out."""
    excluded = {}
    while True:
        args = os.path.join(out, "args")
        with open(args, "w") as a:
            a.write("\n".join(f'"{f}"' for f in sorted(files) + fixed))
        r = subprocess.run(["javac", "-d", out, "-cp", cp, "-sourcepath", out, "-proc:none",
                            "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000", "@" + args],
                           capture_output=True, text=True)
        if r.returncode == 0:
            return excluded
        lines = r.stderr.splitlines()
        bad = {}
        for i, l in enumerate(lines):
            m = err.match(l)
            if m and m.group(1) in files and m.group(1) not in bad:
                why = m.group(2)
                for nxt in lines[i + 1:i + 4]:
                    if nxt.strip().startswith("symbol:"):
                        why += " " + nxt.strip()[7:].strip()
                        break
                bad[m.group(1)] = why
        if not bad:
            sys.exit("javac failed outside the project's sources:\n" + r.stderr[-3000:])
        for f, why in bad.items():
            excluded[f] = why
            del files[f]
        print(f"excluded {len(bad)} more, {len(files)} compile so far", file=sys.stderr)

with tempfile.TemporaryDirectory() as out, tempfile.TemporaryDirectory() as tout:
    excluded = closure(files, fixed, cp, out)
    tests = {f: "src/test/java" for f in sources(os.path.join(root, "src/test/java"))}
    tcp = os.pathsep.join([open(tcpfile).read().strip(), out, os.path.join(build, "classes"),
                          os.path.join(build, "test-classes")])
    test_excluded = closure(tests, [], tcp, tout)

def rows(excluded, base_roots):
    out = []
    for f in sorted(excluded):
        path = next(f[len(b):] for b in base_roots if f.startswith(b))
        why = excluded[f].replace("--", "-").replace("<", "(").replace(">", ")")[:110]
        part = parts.get(path, "")
        out.append(f"            <exclude>{path}</exclude> <!-- {part + ': ' if part else ''}{why} -->")
    return out

def splice(pom, marker, closing, lines):
    start = pom.index(marker)
    start = pom.index("\n", start) + 1
    end = pom.index(closing, start)
    return pom[:start] + "".join(l + "\n" for l in lines) + pom[end:]

main_roots = [os.path.join(root, r) + os.sep for r in roots]
pom = open("pom.xml").read()
pom = splice(pom, "<!-- EXCLUDED:", "          </excludes>", rows(excluded, main_roots))
pom = splice(pom, "<!-- TESTS EXCLUDED:", "          </testExcludes>",
             rows(test_excluded, [os.path.join(root, "src/test/java") + os.sep]))
open("pom.xml", "w").write(pom)
print(f"{len(excluded)} excluded, {len(files)} compile; tests: {len(test_excluded)} excluded, {len(tests)} compile")
