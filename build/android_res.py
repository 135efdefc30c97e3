#!/usr/bin/env python3
"""Android resource step of the Maven build (no Android SDK here).

Unpacks the AARs Maven resolved: their classes go into target/classes (test-only AARs into
target/test-classes), their res/ is rewritten for Debian's aapt (v1, API 29). Then aapt links the
app's res with the AARs' res into one resource table and writes the app's R. Each AAR package
gets its own R class from its R.txt with the merged values, compiled once into target/classes.
Usage: android_res.py TARGET_DIR ANDROID_ALL_JAR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

target, android_all = sys.argv[1], sys.argv[2]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
work = os.path.join(target, 'aar')
app = os.path.join(target, 'app')
gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(work, exist_ok=True)
os.makedirs(app, exist_ok=True)


def read_list(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith('.aar')]


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return {m.group(1) for m in re.finditer(r'spec resource 0x\w+ android:attr/(\w+):', out)}


def copy_jar(jar, dest, services):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            if info.is_dir():
                continue
            name = info.filename
            if name.startswith('META-INF/services/'):
                services.setdefault(name, []).append(z.read(name).decode())
                continue
            # Kotlin finds a library's top-level functions (viewModelScope...) by its .kotlin_module.
            if not name.endswith('.kotlin_module') and (name.startswith('META-INF/') or not name.endswith('.class')):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(name))


VERSION_DIR = re.compile(r'-v(\d+)(-|$)')


def fix_res(src, dst, known_attrs):
    def drop_attr(m):
        return '' if m.group(1) not in known_attrs else m.group(0)
    for d in sorted(os.listdir(src)):
        v = VERSION_DIR.search(d)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for fn in os.listdir(os.path.join(src, d)):
            sp, dp = os.path.join(src, d, fn), os.path.join(dst, d, fn)
            if not fn.endswith('.xml'):
                shutil.copyfile(sp, dp)
                continue
            t = open(sp, encoding='utf-8').read()
            t = re.sub(r'<id name=', '<item type="id" name=', t)
            t = re.sub(r'<item type="id" name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%p?)</dimen>',
                       r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
            t = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', t)
            t = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r'<attr \1', t)
            t = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', drop_attr, t)
            t = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', drop_attr, t)
            t = re.sub(r'\s+android:(\w+)="[^"]*"', drop_attr, t)
            t = t.replace('"@id/', '"@+id/')
            with open(dp, 'w', encoding='utf-8') as f:
                f.write(t)


def parse_rtxt(path):
    entries = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            entries.append(parts)
    return entries


def main():
    compile_aars = read_list('aars.txt')
    test_aars = [a for a in read_list('aars-test.txt') if a not in compile_aars]
    known = framework_attrs()
    services = {}
    libs = []
    for aar in compile_aars + test_aars:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(work, name)
        if not os.path.exists(os.path.join(d, '.done')):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            if os.path.isdir(os.path.join(d, 'res')):
                fix_res(os.path.join(d, 'res'), os.path.join(d, 'res-fixed'), known)
            open(os.path.join(d, '.done'), 'w').close()
        dest = os.path.join(target, 'classes' if aar in compile_aars else 'test-classes')
        os.makedirs(dest, exist_ok=True)
        for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
            if os.path.exists(jar):
                copy_jar(jar, dest, services)
        manifest = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((package, d, aar in compile_aars))
    for name, parts in services.items():
        out = os.path.join(target, 'classes', name)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write('\n'.join(parts) + '\n')

    manifest = open(os.path.join(root, 'src/main/AndroidManifest.xml'), encoding='utf-8').read()
    manifest = manifest.replace('${applicationId}', 'com.sylavo.tfam')
    with open(os.path.join(app, 'AndroidManifest.xml'), 'w', encoding='utf-8') as f:
        f.write(manifest)
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(app, 'AndroidManifest.xml'), '-S', os.path.join(root, 'src/main/res')]
    for _, d, _ in libs:
        if os.path.isdir(os.path.join(d, 'res-fixed')):
            cmd += ['-S', os.path.join(d, 'res-fixed')]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--output-text-symbols', app,
            '-F', os.path.join(app, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit(r.returncode)
    write_library_r(libs)


def android_attr_ids():
    out = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'],
                         capture_output=True, text=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', out)}


def write_library_r(libs):
    merged = {}
    for kind, typ, name, value in parse_rtxt(os.path.join(app, 'R.txt')):
        if kind == 'int':
            merged[(typ, name)] = value.strip()
    framework = None
    src_dir = os.path.join(target, 'lib-r-src')
    shutil.rmtree(src_dir, ignore_errors=True)
    sources = {True: [], False: []}
    done = set()
    for package, d, main in libs:
        rtxt = os.path.join(d, 'R.txt')
        if package in done or package == 'com.sylavo.tfam' or not os.path.exists(rtxt):
            continue
        done.add(package)
        entries = parse_rtxt(rtxt)
        types = {}
        children = {}
        current = None
        for kind, typ, name, value in entries:
            if typ == 'styleable' and kind == 'int[]':
                current = name
                children[name] = []
            elif typ == 'styleable' and current and name.startswith(current + '_'):
                children[current].append(name[len(current) + 1:])
        for kind, typ, name, value in entries:
            if typ != 'styleable' and (typ, name) in merged:
                types.setdefault(typ, []).append('public static int %s = %s;' % (name, merged[(typ, name)]))
        for s, kids in children.items():
            ids = []
            for child in kids:
                if child.startswith('android_'):
                    if framework is None:
                        framework = android_attr_ids()
                    v = framework.get(child[8:])
                    v = None if v is None else '0x%08x' % v
                else:
                    v = merged.get(('attr', child))
                if v is not None:
                    ids.append((int(v, 16), child))
            ids.sort()
            lines = types.setdefault('styleable', [])
            lines.append('public static int[] %s = { %s };' % (s, ', '.join('0x%08x' % i for i, _ in ids)))
            for idx, (_, child) in enumerate(ids):
                lines.append('public static int %s_%s = %d;' % (s, child, idx))
        body = ''.join('  public static final class %s {\n    %s\n  }\n' % (t, '\n    '.join(l))
                       for t, l in types.items())
        path = os.path.join(src_dir, package.replace('.', '/'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('package %s;\npublic final class R {\n%s}\n' % (package, body))
        sources[main].append(path)
    for main, files in sources.items():
        if files:
            dest = os.path.join(target, 'classes' if main else 'test-classes')
            subprocess.run(['javac', '-nowarn', '-d', dest] + files, check=True)


main()
