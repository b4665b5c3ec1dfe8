// Run by gmavenplus at the initialize phase, after Maven has resolved every dependency.
// 1. Removes the compiled output, so stale classes of removed files can't link.
// 2. Puts each AAR's classes.jar on the class path and unpacks its manifest and res/ for aapt.
// 3. Runs aapt v1 over the app's res and assets and the AARs' res: target/resources.ap_ and the library R classes.
// 4. Builds the engine's native stand-ins (stubs/native/*.c) with gcc into target/native.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)

// 1. compiled output
new File(target, 'classes').deleteDir()
new File(target, 'test-classes').deleteDir()

// 2. AARs
def aarDir = new File(target, 'aar')
def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' }.sort { it.artifactId }.each { a ->
    def dir = new File(aarDir, "${a.artifactId}-${a.version}")
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) {
        dir.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            if (e.directory) return
            def name = e.name
            if (name != 'classes.jar' && name != 'AndroidManifest.xml' && !name.startsWith('res/')) return
            def m = name =~ /^res\/[^\/]*-v(\d+)(-[^\/]*)?\//
            if (m.find() && m.group(1).toInteger() >= 30) return
            def f = new File(dir, name)
            f.parentFile.mkdirs()
            if (name ==~ /res\/values[^\/]*\/.*\.xml/) {
                def text = zip.getInputStream(e).getText('UTF-8')
                text = text.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                text = text.readLines().findAll { !it.contains('<attr name="android:lStar"/>') }.join('\n')
                f.setText(text, 'UTF-8')
            } else {
                f.bytes = zip.getInputStream(e).bytes
            }
        }
        zip.close()
        if (!jar.exists()) new java.util.jar.JarOutputStream(new FileOutputStream(jar)).close()
    }
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    a.file = jar
    if (a.scope in ['compile', 'provided', 'runtime', null]) {
        def manifest = new File(dir, 'AndroidManifest.xml')
        if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
        if (manifest.exists()) {
            def m = manifest.getText('UTF-8') =~ /package="([^"]+)"/
            if (m.find()) packages << m.group(1)
        }
    }
}

// 3. aapt
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
// the manifest's ${applicationId} placeholder, filled as Gradle would
def manifestSrc = new File(base, 'src/main/AndroidManifest.xml')
def manifest = new File(target, 'AndroidManifest.xml')
def manifestText = manifestSrc.getText('UTF-8').replace('${applicationId}', 'com.evlaza.openmp')
if (!manifest.exists() || manifest.getText('UTF-8') != manifestText) manifest.setText(manifestText, 'UTF-8')
def apk = new File(target, 'resources.ap_')
def gen = new File(target, 'generated-sources/aapt')
def newest = [manifest.lastModified(), new File(base, 'pom.xml').lastModified()]
if (appRes.exists()) appRes.eachFileRecurse { newest << it.lastModified() }
if (assets.exists()) assets.eachFileRecurse { newest << it.lastModified() }
if (!apk.exists() || !gen.exists() || newest.max() > apk.lastModified()) {
    gen.deleteDir()
    gen.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path]
    if (appRes.exists()) cmd += ['-S', appRes.path]
    if (assets.exists()) cmd += ['-A', assets.path]
    resDirs.each { cmd += ['-S', it.path] }
    cmd += ['-I', project.properties['framework.res'], '-F', apk.path, '-J', gen.path,
            '--extra-packages', packages.findAll { it && it != 'com.evlaza.openmp' }.join(':')]
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def text = p.inputStream.text
    if (p.waitFor() != 0) {
        apk.delete()
        throw new IllegalStateException("aapt failed:\n$text")
    }
    // the app's own R classes are its code (src/main/java/com/evlaza/openmp/R.java, game/R.java)
    new File(gen, 'com/evlaza/openmp/R.java').delete()
}
project.addCompileSourceRoot(gen.path)
if (new File(base, 'stubs/main').exists()) project.addCompileSourceRoot(new File(base, 'stubs/main').path)
if (new File(base, 'stubs/test').exists()) project.addTestCompileSourceRoot(new File(base, 'stubs/test').path)

// 4. the engine's native stand-ins: stubs/native/NAME.c -> target/native/libNAME.so (on surefire's java.library.path)
def nativeSrc = new File(base, 'stubs/native')
def nativeOut = new File(target, 'native')
if (nativeSrc.exists()) {
    def jdk = System.getenv('JAVA_HOME') ?: System.getProperty('java.home')
    def headers = nativeSrc.listFiles().findAll { it.name.endsWith('.h') }*.lastModified()
    nativeSrc.listFiles().findAll { it.name.endsWith('.c') }.each { c ->
        def so = new File(nativeOut, 'lib' + c.name - '.c' + '.so')
        if (so.exists() && so.lastModified() >= ([c.lastModified()] + headers).max()) return
        nativeOut.mkdirs()
        def p = new ProcessBuilder('gcc', '-shared', '-fPIC', "-I$jdk/include", "-I$jdk/include/linux", '-o', so.path, c.path)
                .redirectErrorStream(true).start()
        def text = p.inputStream.text
        if (p.waitFor() != 0) throw new IllegalStateException("gcc failed on $c.name:\n$text")
    }
}
