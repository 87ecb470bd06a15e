#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources): copies the sources to compile, puts the AARs'
classes on the class path, compiles the resources with Debian's aapt, checks the committed R.java against aapt's ids
and writes Robolectric's test_config.properties. Usage: prepare.py ANDROID_ALL_JAR"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PKG = 'com.velmevan.translator'
# Packages of the project's own code that read the app's resources through an R of their own.
OWN_R_PACKAGES = ['com.cloud.hisavana.sdk', 'com.cloud.tmc.vuid']


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    noise = ('entry count inconsistent', 'beyond type entryCount', 'Package not found for resource',
             'is not a valid', 'not in the base')
    err = '\n'.join(l for l in r.stderr.splitlines() if not any(n in l for n in noise))
    if r.returncode != 0:
        sys.exit('%s failed (%d):\n%s\n%s' % (cmd[0], r.returncode, r.stdout[-4000:], err[-8000:]))
    return r.stdout


def copy_sources():
    out = os.path.join(T, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    for base in ('src/main/java', 'stubs'):
        src = os.path.join(ROOT, base)
        for d, _, files in os.walk(src):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), src).replace(os.sep, '/')
                if not f.endswith(('.java', '.kt')):
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy(os.path.join(d, f), dst)


def unzip_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n == 'module-info.class' or n.startswith('META-INF/versions') \
                    or n == 'META-INF/MANIFEST.MF':
                continue
            z.extract(n, dest)


def rewrite_res(src, dst):
    """Copies an AAR's res folder in the forms Debian's aapt 10 reads (see shared/android-build.md)."""
    macros = {}
    for d, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml') and os.path.basename(d).startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(d, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    for d, _, files in os.walk(src):
        folder = os.path.basename(d)
        for f in files:
            s = os.path.join(d, f)
            o = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(o), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy(s, o)
                continue
            x = open(s, encoding='utf-8').read()
            x = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', x)
            x = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], x)
            x = re.sub(r'<id(\s+name="[^"]+")\s*/>', r'<item type="id"\1/>', x)
            x = re.sub(r'<id(\s+name="[^"]+")\s*>\s*</id>', r'<item type="id"\1/>', x)
            x = re.sub(r'<attr([^>]*?)\sformat="[^"]*"([^>]*?name="android:[^"]+")', r'<attr\1\2', x)
            x = re.sub(r'<attr([^>]*?name="android:[^"]+"[^>]*?)\sformat="[^"]*"', r'<attr\1', x)
            x = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', x)
            if not folder.startswith('values'):
                x = x.replace('"@id/', '"@+id/')
            open(o, 'w', encoding='utf-8').write(x)


def unpack_aars():
    stamp = os.path.join(T, 'aars.done')
    res_dirs, pkgs = [], []
    aar_dir = os.path.join(T, 'aars')
    names = sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []
    test_only = [n for n in sorted(os.listdir(os.path.join(T, 'test-aars'))) if n not in names] \
        if os.path.isdir(os.path.join(T, 'test-aars')) else []
    fresh = not os.path.exists(stamp)
    for n in names:
        x = os.path.join(T, 'aar-x', n[:-4])
        if fresh:
            shutil.rmtree(x, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aar_dir, n)) as z:
                z.extractall(x)
            for j in ['classes.jar'] + ['libs/' + l for l in (os.listdir(os.path.join(x, 'libs')) if os.path.isdir(os.path.join(x, 'libs')) else [])]:
                if os.path.exists(os.path.join(x, j)):
                    unzip_classes(os.path.join(x, j), os.path.join(T, 'classes'))
            if os.path.isdir(os.path.join(x, 'res')):
                rewrite_res(os.path.join(x, 'res'), os.path.join(x, 'res-aapt'))
        if os.path.isdir(os.path.join(x, 'res-aapt')):
            res_dirs.append(os.path.join(x, 'res-aapt'))
        m = re.search(r'package="([^"]+)"', open(os.path.join(x, 'AndroidManifest.xml'), encoding='utf-8').read())
        if m and m.group(1) not in pkgs:
            pkgs.append(m.group(1))
    if fresh:
        for n in test_only:
            with zipfile.ZipFile(os.path.join(T, 'test-aars', n)) as z:
                x = os.path.join(T, 'aar-x', 'test-' + n[:-4])
                z.extractall(x)
            if os.path.exists(os.path.join(x, 'classes.jar')):
                unzip_classes(os.path.join(x, 'classes.jar'), os.path.join(T, 'test-classes'))
        open(stamp, 'w').close()
    return res_dirs, pkgs


def android_extras(android_all):
    """A small 'android' resource package that declares the public API 35 resources framework-res (API 29) lacks,
    pinned to their API 35 ids, so that aapt accepts the newer libraries' references."""
    apk = os.path.join(T, 'android-extra.apk')
    if os.path.exists(apk):
        return apk
    have = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+):', run(['aapt', 'dump', 'resources', FRAMEWORK])))
    types = ['attr', 'color', 'dimen', 'id', 'string']
    out = run(['javap', '-cp', android_all, '-constants'] + ['android.R$' + t for t in types])
    d = os.path.join(T, 'android-extra')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res', 'values'))
    values, public, cls = [], [], None
    for line in out.splitlines():
        m = re.match(r'public final class android\.R\$(\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.search(r'public static final int (\w+) = (-?\d+);', line)
        if not m or cls not in types or '%s/%s' % (cls, m.group(1)) in have:
            continue
        name, rid = m.group(1), int(m.group(2)) & 0xffffffff
        public.append('<public type="%s" name="%s" id="0x%08x"/>' % (cls, name, rid))
        values.append({'attr': '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
                       'color': '<color name="%s">#000000</color>', 'dimen': '<dimen name="%s">0dp</dimen>',
                       'id': '<item type="id" name="%s"/>', 'string': '<string name="%s">x</string>'}[cls] % name)
    open(os.path.join(d, 'res', 'values', 'values.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(values))
    open(os.path.join(d, 'res', 'values', 'public.xml'), 'w').write('<resources>\n%s\n</resources>\n' % '\n'.join(public))
    open(os.path.join(d, 'AndroidManifest.xml'), 'w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'), '-S', os.path.join(d, 'res'), '-F', apk])
    return apk


def check_r(generated):
    """The committed R.java keeps its ids: every field it holds must have the same value in aapt's R."""
    def fields(path):
        cls, out = None, {}
        for line in open(path, encoding='utf-8'):
            m = re.search(r'class (\w+)', line)
            if m and m.group(1) != 'R':
                cls = m.group(1)
            m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+);', line)
            if m and cls:
                out['%s.%s' % (cls, m.group(1))] = int(m.group(2), 0) & 0xffffffff
        return out
    committed = fields(os.path.join(ROOT, 'src/main/java/com/velmevan/translator/R.java'))
    made = fields(generated)
    wrong = ['%s: committed 0x%08x, aapt %s' % (k, v, hex(made[k]) if k in made else 'missing')
             for k, v in committed.items() if made.get(k) != v]
    if wrong:
        sys.exit('R.java differs from the resources aapt compiled:\n' + '\n'.join(wrong))


def main():
    android_all = sys.argv[1]
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
    copy_sources()
    res_dirs, pkgs = unpack_aars()
    extra = android_extras(android_all)
    gen = os.path.join(T, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', os.path.join(ROOT, 'src/main/res')]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-I', FRAMEWORK, '-I', extra, '--extra-packages', ':'.join(pkgs + OWN_R_PACKAGES), '-J', gen,
            '-F', os.path.join(T, 'resources.ap_')]
    run(cmd)
    app_r = os.path.join(gen, *APP_PKG.split('.'), 'R.java')
    check_r(app_r)
    os.remove(app_r)
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
        % (manifest, os.path.join(T, 'resources.ap_'), APP_PKG))


main()
