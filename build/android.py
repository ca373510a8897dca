#!/usr/bin/env python3
"""Android build step for Maven (generate-sources): puts the AARs' classes on the class path and
links the app's resources with every AAR's through Debian's aapt, into R classes and the resource
APK that Robolectric loads. Usage: android.py <basedir> <framework-res.apk>"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
work = os.path.join(target, 'aar')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
app_res = os.path.join(base, 'src/main/res')
r_dir = os.path.join(target, 'generated-sources/r')


def unpack(aar_dir, classes_dir):
    """Unzips each AAR, copies its classes.jar and libs/*.jar contents into classes_dir and returns
    (package, res dir) of each."""
    libs = []
    for aar in sorted(glob.glob(os.path.join(target, aar_dir, '*.aar'))):
        out = os.path.join(work, os.path.basename(aar)[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs/*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            sanitize(res)
            libs.append((package, res))
    return libs


def sanitize(res):
    """Rewrites what aapt v1 rejects in values written by newer tools."""
    for path in glob.glob(os.path.join(res, 'values*/*.xml')):
        text = open(path, encoding='utf-8').read()
        macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
        for name, value in macros.items():
            new = new.replace('@macro/' + name, value)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', new)
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def declare_ids(dirs):
    """Declares every id used anywhere, since aapt v1 rejects an @id used before its declaration."""
    ids = set()
    for d in dirs:
        for path in glob.glob(os.path.join(d, '*/*.xml')):
            ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', open(path, encoding='utf-8').read()))
    values = os.path.join(work, 'ids/values')
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    return os.path.dirname(values)


os.makedirs(work, exist_ok=True)
libs = unpack('aars', os.path.join(target, 'classes'))
unpack('test-aars', os.path.join(target, 'test-classes'))

res_dirs = [app_res] + [res for _, res in libs]
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest]
for d in [app_res, declare_ids(res_dirs)] + res_dirs[1:]:
    command += ['-S', d]
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
command += ['-I', framework, '-J', r_dir, '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(command, check=True)

# The app's R keeps every resource; each library package gets an R whose classes extend it.
app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
app_r = os.path.join(r_dir, app_package.replace('.', '/'), 'R.java')
text = re.sub(r'public static final class (\w+)', r'public static class \1', open(app_r).read())
open(app_r, 'w').write(text)
kinds = re.findall(r'public static class (\w+)', text)
for package in sorted({p for p, _ in libs} - {app_package}):
    out = os.path.join(r_dir, package.replace('.', '/'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for kind in kinds:
            f.write('    public static final class %s extends %s.R.%s {}\n' % (kind, app_package, kind))
        f.write('}\n')

# Robolectric's view of the build: the manifest, the linked resources and the package.
config = os.path.join(target, 'test-classes/com/android/tools')
assets = os.path.join(target, 'assets')
os.makedirs(config, exist_ok=True)
os.makedirs(assets, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
            % (manifest, assets, os.path.join(target, 'resources.ap_'), app_package))
