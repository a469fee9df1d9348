#!/usr/bin/env python3
"""Run by Maven in generate-sources, in the project folder.

1. Unzips each AAR's classes.jar and libs/*.jar (target/aars, copied there by
   maven-dependency-plugin) into target/classes.
2. Copies each AAR's res/ into target/aar-res/<name>, rewriting what only aapt2
   reads so that Debian's aapt v1 can link it (see shared/BUILD.md).
3. Links the app's resources with the libraries' into R.java files
   (target/generated-sources/r) and target/resources.ap_ for Robolectric.
"""
import glob, os, re, shutil, subprocess, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = 'target'
GREY = '#ff808080'


def public_attrs():
    cache = f'{T}/framework-public-attrs.txt'
    if not os.path.exists(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK],
                              capture_output=True, text=True, check=True).stdout
        names = set(re.findall(r'spec resource 0x\w+ android:attr/(\w+): flags=0x40000000', dump))
        with open(cache, 'w') as f:
            f.write('\n'.join(sorted(names)))
    return set(open(cache).read().split())


def unzip_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith('/') or entry in ('META-INF/MANIFEST.MF', 'module-info.class'):
                continue
            os.makedirs(os.path.dirname(os.path.join(dest, entry)), exist_ok=True)
            with open(os.path.join(dest, entry), 'wb') as f:
                f.write(z.read(entry))


def unpack(aar, name, public):
    """Classes into target/classes, res/ into target/aar-res/<name>; returns its package if its R.txt is not empty."""
    with zipfile.ZipFile(aar) as z:
        tmp = f'{T}/aar-tmp/{name}'
        shutil.rmtree(tmp, ignore_errors=True)
        z.extractall(tmp)
    for jar in [f'{tmp}/classes.jar'] + glob.glob(f'{tmp}/libs/*.jar'):
        if os.path.exists(jar):
            unzip_jar(jar, f'{T}/classes')
    if os.path.isdir(f'{tmp}/res'):
        shutil.rmtree(f'{T}/aar-res/{name}', ignore_errors=True)
        shutil.copytree(f'{tmp}/res', f'{T}/aar-res/{name}')
        files = glob.glob(f'{T}/aar-res/{name}/*/*.xml')
        macros = {}
        for f in files:
            macros.update(re.findall(r'<macro\s+name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
        for f in files:
            rewrite(f, os.path.basename(os.path.dirname(f)).startswith('values'), macros, public)
    package = None
    if os.path.exists(f'{tmp}/R.txt') and os.path.getsize(f'{tmp}/R.txt') > 0:
        package = re.search(r'package="([^"]+)"', open(f'{tmp}/AndroidManifest.xml').read()).group(1)
    shutil.rmtree(tmp)
    return package


def rewrite_styleable(block, public):
    seen, out = set(), []
    for attr in re.findall(r'<attr\b[^>]*?/>|<attr\b.*?</attr>', block, re.S):
        name = re.search(r'name="([^"]+)"', attr).group(1)
        if name in seen:
            continue  # a repeated <attr> is dropped
        seen.add(name)
        if name.startswith('android:'):
            if name[8:] in public:
                attr = re.sub(r'\s+format="[^"]*"', '', attr)
            else:  # e.g. android:lStar: a local attr android_lStar keeps the R.styleable name
                attr = f'<attr name="android_{name[8:]}" format="float"/>'
        out.append(attr)
    head = re.match(r'<declare-styleable\b[^>]*>', block).group(0)
    return head + ''.join(out) + '</declare-styleable>'


def rewrite(path, values, macros, public):
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'@android:color/system_\w+', GREY, text)
    if values:
        text = re.sub(r'<macro\b.*?</macro>|<public\b[^>]*/>|<public-group\b.*?</public-group>'
                      r'|<staging-public-group\b.*?</staging-public-group>|<overlayable\b.*?</overlayable>', '', text, flags=re.S)
        text = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', lambda m: rewrite_styleable(m.group(0), public), text, flags=re.S)
        text = re.sub(r'<item\s+name="android:(\w+)"\s*(/>|>.*?</item>)',
                      lambda m: m.group(0) if m.group(1) in public else '', text, flags=re.S)
    else:
        text = text.replace('"@id/', '"@+id/')
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in public else '', text)
    open(path, 'w', encoding='utf-8').write(text)


def main():
    public = public_attrs()
    packages, dirs, done = [], [], f'{T}/aar-done'
    os.makedirs(done, exist_ok=True)
    for aar in sorted(glob.glob(f'{T}/aars/*.aar')):
        name = os.path.basename(aar)[:-4]
        stamp = f'{done}/{name}'
        if not os.path.exists(stamp):
            package = unpack(aar, name, public) or ''
            with open(stamp, 'w') as f:
                f.write(package)
        packages.append(open(stamp).read())
        if os.path.isdir(f'{T}/aar-res/{name}'):
            dirs.append(f'{T}/aar-res/{name}')
    shutil.rmtree(f'{T}/generated-sources/r', ignore_errors=True)
    os.makedirs(f'{T}/generated-sources/r')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
    for d in dirs:
        cmd += ['-S', d]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(sorted(p for p in set(packages) if p)),
            '-J', f'{T}/generated-sources/r', '-F', f'{T}/resources.ap_']
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    main()
