#!/usr/bin/env python3
"""Keeps aapt's resource ids equal to the committed R.java (the only R the code compiles against).

  rids.py public R.java res_dir   writes res_dir/values/public.xml pinning every resource that res_dir
                                   declares to its R.java id (R.java names have '.' as '_')
  rids.py check R.java R.txt       fails when aapt gave a resource an id other than R.java's,
                                   or made one that R.java lacks
"""
import os, re, sys
import xml.etree.ElementTree as ET


def r_java(path):
    src = open(path, encoding="utf-8").read()
    ids = {}
    for m in re.finditer(r"public static final class (\w+)\s*\{(.*?)\n\s*\}", src, re.S):
        rtype, body = m.group(1), m.group(2)
        for f in re.finditer(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", body):
            ids[(rtype, f.group(1))] = int(f.group(2), 0)
    for m in re.finditer(r"public static final int\[\] (\w+)\s*=\s*\{([^}]*)\}", src):
        refs = [x.strip() for x in m.group(2).split(",") if x.strip()]
        ids[("styleable", m.group(1))] = [ids[tuple(x.split(".")[1:])] if x.startswith("R.") else int(x, 0) for x in refs]
    return ids


def declared(res_dir):
    """(type, field name) -> resource name, for every resource res_dir declares."""
    real = {}
    def add(t, name):
        real.setdefault((t, name.replace(".", "_")), name)
    tags = {"string-array": "array", "integer-array": "array"}
    for d in sorted(os.listdir(res_dir)):
        base = d.split("-")[0]
        for fn in sorted(os.listdir(os.path.join(res_dir, d))):
            fp = os.path.join(res_dir, d, fn)
            if base == "values":
                if fn == "public.xml":
                    continue
                for el in ET.parse(fp).getroot():
                    name = el.get("name")
                    if not name:
                        continue
                    if el.tag == "declare-styleable":
                        for a in el.iter("attr"):
                            if ":" not in a.get("name"):
                                add("attr", a.get("name"))
                        continue
                    add(el.get("type") if el.tag == "item" else tags.get(el.tag, el.tag), name)
            else:
                add(base, fn.split(".")[0])
            if fn.endswith(".xml"):
                for m in re.finditer(r'@\+id/([\w.]+)', open(fp, encoding="utf-8").read()):
                    add("id", m.group(1))
    return real


def public(r_path, res_dir):
    ids, real = r_java(r_path), declared(res_dir)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    pinned = sorted((v, t, real[(t, f)]) for (t, f), v in ids.items() if (t, f) in real and isinstance(v, int))
    for rid, t, name in pinned:
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, name, rid))
    # aapt1 checks public.xml before it reads layouts, so ids made only by @+id/ must be declared too
    lines += ['    <item type="id" name="%s" />' % name for _, t, name in pinned if t == "id"]
    lines.append("</resources>")
    with open(os.path.join(res_dir, "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write("\n".join(lines) + "\n")
    missing = sorted("%s/%s" % k for k in real if k not in ids)
    if missing:
        sys.exit("resources that R.java lacks: " + ", ".join(missing))


def check(r_path, r_txt):
    ids, bad = r_java(r_path), []
    for line in open(r_txt, encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        want = ids.get((rtype, name))
        got = int(value, 0) if kind == "int" else [int(x, 0) for x in value.strip("{} ").replace(",", " ").split()]
        if want != got:
            bad.append("%s: aapt %s, R.java %s" % (line.strip(), got, want))
    if bad:
        sys.exit("aapt ids differ from R.java:\n" + "\n".join(bad))


if __name__ == "__main__":
    {"public": public, "check": check}[sys.argv[1]](*sys.argv[2:4])
