#!/usr/bin/env python3
"""Build step run by Maven at generate-sources: args <basedir> <target dir>.

- Unpacks each AAR's classes.jar and libs/*.jar (copied to target/aars by the dependency plugin)
  into target/classes, so that kotlinc, javac and surefire see the libraries' classes.
- Copies each AAR's res/ to target/libres, rewriting the few constructs that Debian's aapt
  (Android 10) cannot read, and links them with src/main/res into target/resources.ap_ (the
  resource APK that Robolectric loads) and the R classes under target/generated-sources/r.
  Generated R files that the project commits itself (its own R.java, androidx/cardview/R.java)
  are dropped, so the committed ids are the ones compiled.
- Writes target/hosts (the app's server host names on 127.0.0.1, for jdk.net.hosts.file) and
  target/vendor.p12 (the server stand-in's self-signed key, also the tests' trust store).
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
HOSTS = ['app.vendor.example', 'app.soundservice.example', 'app.audio-host.example', 'app.voicecodes.example']
# Libraries whose classes read their own R class.
PACKAGES = ['androidx.activity', 'androidx.appcompat', 'androidx.appcompat.resources', 'androidx.cardview',
            'androidx.constraintlayout.widget', 'androidx.coordinatorlayout', 'androidx.core',
            'androidx.customview.poolingcontainer', 'androidx.drawerlayout', 'androidx.fragment',
            'androidx.lifecycle.runtime', 'androidx.lifecycle.viewmodel', 'androidx.navigation',
            'androidx.navigation.common', 'androidx.navigation.ui', 'androidx.recyclerview', 'androidx.savedstate',
            'androidx.startup', 'androidx.transition', 'androidx.viewpager2', 'com.google.android.material']


def unpack_classes(aars, classes):
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    tmp = os.path.join(classes, '.jar')
                    with open(tmp, 'wb') as f:
                        f.write(z.read(name))
                    with zipfile.ZipFile(tmp) as jar:
                        for entry in jar.namelist():
                            if not entry.endswith('/') and not entry.startswith('META-INF/MANIFEST'):
                                jar.extract(entry, classes)
                    os.remove(tmp)


def rewrite(path, text):
    folder = os.path.basename(os.path.dirname(path))
    text = re.sub(r'<id name=', '<item type="id" name=', text).replace('</id>', '</item>')
    text = re.sub(r'<dimen name="m3_fab_corner_size">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="m3_fab_corner_size">\1</item>', text)
    text = re.sub(r'<attr (?:format="[^"]*" )?name="(android:translation[XYZ])"(?: format="[^"]*")?', r'<attr name="\1"', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if folder.startswith('layout') and 'material' in path:
        text = text.replace('"@id/', '"@+id/')
    if folder.endswith('-v31'):
        text = re.sub(r'@android:color/system_\w+', '@android:color/black', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    return text


def inline_macros(files):
    macros = {}
    for path in files:
        with open(path, encoding='utf-8') as f:
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                macros[name] = value.strip()
    if not macros:
        return
    def resolve(value):
        while value.startswith('@macro/'):
            value = macros[value[7:]]
        return value
    for path in files:
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([\w.]+)', lambda m: resolve('@macro/' + m.group(1)), new)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def copy_res(aars, libres):
    dirs = []
    for aar in aars:
        out = os.path.join(libres, os.path.basename(aar)[:-4], 'res')
        dirs.append(out)
        if os.path.isdir(out):
            continue
        written = []
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if not name.startswith('res/') or name.endswith('/'):
                    continue
                dest = os.path.join(out, name[4:])
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                data = z.read(name)
                if name.endswith('.xml'):
                    data = rewrite(dest, data.decode('utf-8')).encode('utf-8')
                    written.append(dest)
                with open(dest, 'wb') as f:
                    f.write(data)
        inline_macros(written)
    return [d for d in dirs if os.path.isdir(d)]


def main(basedir, target):
    aars = sorted(os.path.join(target, 'aars', n) for n in os.listdir(os.path.join(target, 'aars')) if n.endswith('.aar'))
    stamp = os.path.join(target, 'classes', '.aars-unpacked')
    if not os.path.exists(stamp):
        unpack_classes(aars, os.path.join(target, 'classes'))
        open(stamp, 'w').close()
    res_dirs = copy_res(aars, os.path.join(target, 'libres'))
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(basedir, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(basedir, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_'), '--extra-packages', ':'.join(PACKAGES)]
    if subprocess.run(cmd).returncode:
        sys.exit('aapt failed')
    for root, _, names in os.walk(gen):
        for name in names:
            rel = os.path.relpath(os.path.join(root, name), gen)
            if os.path.exists(os.path.join(basedir, 'src/main/java', rel)):
                os.remove(os.path.join(root, name))
    with open(os.path.join(target, 'hosts'), 'w') as f:
        f.write(''.join('127.0.0.1 %s\n' % h for h in HOSTS + ['localhost']))
    store = os.path.join(target, 'vendor.p12')
    if not os.path.exists(store):
        subprocess.run(['keytool', '-genkeypair', '-alias', 'vendor', '-keyalg', 'RSA', '-keysize', '2048',
                        '-validity', '3650', '-storetype', 'PKCS12', '-keystore', store, '-storepass', 'changeit',
                        '-dname', 'CN=' + HOSTS[0], '-ext', 'SAN=' + ','.join('dns:' + h for h in HOSTS + ['localhost'])],
                       check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
