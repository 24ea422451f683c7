// Prepares AAR dependencies for a plain-Maven Android build (run by exec-maven-plugin via `java build/AarRes.java`):
//  1. unpacks every target/aar/*.aar and extracts its classes.jar (+ libs/*.jar) into target/classes and target/aar-classes
//  2. copies each AAR's res/ into target/aar-res/res/<aar>/res, rewriting the few constructs aapt v1 + API 29 reject
//  3. runs Debian's aapt v1 once over app res + all AAR res -> resources apk + the app's R.java
//  4. writes R classes for every AAR package, and a second app R named AppResources, as empty subclasses of the
//     app R's inner classes (the JVM resolves getstatic through superclasses; javac inlines inherited constants)
//  5. merges the <application> children of all AAR manifests into workDir/AndroidManifest.xml (used by aapt and Robolectric)
// Args: aarDir(*.aar files) manifest appResDir genDir classesDir workDir apkOut appPackage copyClassName [assetsDir]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Static state is shared across calls: fixValues fills the macro map while AAR resources are
 * copied, and expandMacros reads it later, so the class is meant for a single run per JVM.
 */
public class AarRes {
    /**
     * Group 1 is the macro name and group 2 its body, matched lazily across lines; the leading \s*
     * makes removal also drop the indentation before each macro.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    /**
     * Matches each declare-styleable block whole, so fixValues can rewrite attrs only inside those
     * blocks.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * Maps macro name to trimmed body; a later definition with the same name replaces an earlier
     * one.
     */
    static final Map<String, String> macros = new HashMap<>();

    public static void main(String[] a) throws Exception {
        Path aars = Path.of(a[0]), manifest = Path.of(a[1]), appRes = Path.of(a[2]), gen = Path.of(a[3]),
             classes = Path.of(a[4]), work = Path.of(a[5]), apk = Path.of(a[6]);
        String appPkg = a[7], copyName = a[8];
        Path assets = a.length > 9 ? Path.of(a[9]) : null;
        // Both the aapt binary and the framework apk can be overridden with the -Daapt and
        // -Dframework system properties.
        String aapt = System.getProperty("aapt", "aapt");
        String framework = System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk");
        // Fails before anything is deleted when the framework apk that aapt links against with -I
        // is absent.
        if (!Files.exists(Path.of(framework)))
            throw new IllegalStateException(framework + " missing: apt-get install -y aapt android-framework-res");
        // Both trees are wiped first so resources, stubs and unpacked AARs from an earlier run
        // cannot leak into this one.
        deleteTree(work); deleteTree(gen);
        List<Path> libs = new ArrayList<>();
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting keeps the order of unpacking, of the -S dirs and of the library packages the
            // same on every run.
            for (Path aar : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".aar")).sorted()::iterator) {
                // For example core.aar unpacks into work/unpacked/core.
                Path dir = work.resolve("unpacked").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                unzip(aar, dir, false);
                libs.add(dir);
            }
        }
        // -m writes R.java under package folders of gen, and --auto-add-overlay lets the later -S
        // dirs add resources the app res does not define; the app res is always the first -S.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(), "-S", appRes.toString()));
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        List<String> pkgs = new ArrayList<>();
        for (Path lib : libs) {
            for (Path jar : jarsOf(lib)) {
                // META-INF entries are skipped, and REPLACE_EXISTING lets a later jar overwrite an
                // entry of the same name.
                unzip(jar, classes, true);
                unzip(jar, classes.resolveSibling("aar-classes"), true);   // Kotlin's view: it doesn't read its own output dir
            }
            Path res = lib.resolve("res");
            // A res folder without any regular file is not passed to aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path out = work.resolve("res").resolve(lib.getFileName()).resolve("res");
                copyRes(res, out);
                cmd.add("-S"); cmd.add(out.toString());
            }
            Path rtxt = lib.resolve("R.txt");
            // Only libraries shipping a non-empty R.txt get an R class of their own; the package
            // comes from the first package="..." in their manifest, and the app package and
            // repeats are skipped.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                if (m.find() && !m.group(1).equals(appPkg) && !pkgs.contains(m.group(1))) pkgs.add(m.group(1));
            }
        }
        // Expansion waits until every AAR is copied because a macro defined in one library may be
        // used in another; only the copied AAR res is rewritten, never the app res.
        if (!macros.isEmpty()) expandMacros(work.resolve("res"));
        Path merged = work.resolve("AndroidManifest.xml");
        mergeManifests(manifest, libs, appPkg, merged);
        // aapt gets the merged manifest instead of the app one; indexOf finds the -M set in the
        // initial command.
        cmd.set(cmd.indexOf("-M") + 1, merged.toString());
        Files.createDirectories(gen); Files.createDirectories(apk.getParent());
        System.out.println("[aar-res] " + libs.size() + " AARs, " + pkgs.size() + " library R packages, " + macros.size() + " macros expanded");
        // Only the logged text is shortened; the command itself keeps full paths.
        System.out.println("[aar-res] " + String.join(" ", cmd).replaceAll(" -S [^ ]*/aar-res/", " -S …/aar-res/"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // -m puts R.java under the package path, so package a.b gives gen/a/b/R.java.
        Path rJava = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        // Dropping final lets the stubs extend each inner class: "public static final class id {"
        // becomes "public static class id {".
        String r = Files.readString(rJava).replaceAll("public static final class (\\w+) \\{", "public static class $1 {");
        Files.writeString(rJava, r);
        List<String> types = new ArrayList<>();
        // Every inner class name of the rewritten R, such as id or string, gets a matching stub
        // class.
        for (Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r); m.find(); ) types.add(m.group(1));
        writeStub(gen, appPkg, copyName, appPkg, types);
        for (String pkg : pkgs) writeStub(gen, pkg, "R", appPkg, types);
    }

    /**
     * Writes gen/<pkg path>/<cls>.java; for pkg a.b, cls R and types [id] the file holds a final
     * class R containing "public static class id extends <appPkg>.R.id {}".
     */
    static void writeStub(Path gen, String pkg, String cls, String appPkg, List<String> types) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class " + cls + " {\n");
        for (String t : types) sb.append("    public static class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.append("}\n").toString());
    }

    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Namespace awareness is needed for the getAttributeNS lookups of android:name; library
     * elements are merged into the app document in library order and the result is written as
     * indented XML.
     */
    static void mergeManifests(Path appManifest, List<Path> libs, String appPkg, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
        // All merged children go into the first application element of the app manifest.
        Element app = (Element) doc.getElementsByTagName("application").item(0);
        for (Path lib : libs) {
            Document ld = f.newDocumentBuilder().parse(lib.resolve("AndroidManifest.xml").toFile());
            NodeList apps = ld.getElementsByTagName("application");
            // A library manifest without an application element adds nothing.
            if (apps.getLength() == 0) continue;
            String libPkg = ld.getDocumentElement().getAttribute("package");
            for (Node n = apps.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                String name = e.getAttributeNS(ANDROID, "name");
                // Relative names are expanded before matching, so ".Foo" in library x.y becomes
                // x.y.Foo and meets an app entry declared in full.
                if (name.startsWith(".")) e.setAttributeNS(ANDROID, "android:name", libPkg + name);
                // An element is added only if no direct child has the same tag and android:name;
                // elements without a name all compare as the empty name, so only one unnamed
                // element per tag ends up in application.
                Element same = find(app, e.getTagName(), e.getAttributeNS(ANDROID, "name"));
                // importNode with deep true copies the whole subtree into the app document.
                if (same == null) { app.appendChild(doc.importNode(e, true)); continue; }
                // For a duplicate, only its direct children missing from the existing element are
                // added; entries already present stay unchanged.
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())   // e.g. ComponentDiscoveryService meta-data
                    if (c instanceof Element && find(same, ((Element) c).getTagName(), ((Element) c).getAttributeNS(ANDROID, "name")) == null)
                        same.appendChild(doc.importNode(c, true));
            }
        }
        StringWriter w = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(w));
        Files.createDirectories(out.getParent());
        // The placeholder is replaced in the serialized text, so every attribute or text holding
        // it gets the app package.
        Files.writeString(out, w.toString().replace("${applicationId}", appPkg));
    }

    /**
     * Searches direct children only and returns the first match, or null; a missing android:name
     * reads as the empty string.
     */
    static Element find(Element parent, String tag, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag) && ((Element) n).getAttributeNS(ANDROID, "name").equals(name)) return (Element) n;
        return null;
    }

    /**
     * classes.jar comes first, then the libs jars in listing order; since unzip overwrites, a libs
     * jar wins over classes.jar for a shared entry.
     */
    static List<Path> jarsOf(Path lib) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
        if (Files.isDirectory(lib.resolve("libs")))
            try (Stream<Path> s = Files.list(lib.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
        return jars;
    }

    /**
     * With classesOnly false the whole archive is unpacked, as is done for the AARs themselves.
     */
    static void unzip(Path zip, Path dest, boolean classesOnly) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Directory entries are skipped because each file's parent folders are created on
                // demand.
                if (e.isDirectory() || (classesOnly && e.getName().startsWith("META-INF/"))) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as ../x, is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the zip stream.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /**
     * Walks one level of type folders and their files; every target is new because the work tree
     * was deleted at the start.
     */
    static void copyRes(Path res, Path out) throws IOException {
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path d : (Iterable<Path>) dirs.sorted()::iterator) {
                String dn = d.getFileName().toString();
                // API 30+ qualified dirs reference attrs/colors unknown to the API 29 framework-res.apk: drop them
                if (Pattern.compile("-v(3\\d|[4-9]\\d)(-|$)").matcher(dn).find()) continue;
                // Values files go through fixValues; other XML has every "@id/ reference turned
                // into "@+id/ so an id not yet declared is created instead of rejected.
                boolean values = dn.startsWith("values");
                try (Stream<Path> files = Files.list(d)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        Path o = out.resolve(dn).resolve(f.getFileName().toString());
                        Files.createDirectories(o.getParent());
                        if (!f.toString().endsWith(".xml")) { Files.copy(f, o); continue; }
                        String s = Files.readString(f, StandardCharsets.UTF_8);
                        Files.writeString(o, values ? fixValues(s) : s.replace("\"@id/", "\"@+id/"), StandardCharsets.UTF_8);
                    }
                }
            }
        }
    }

    /**
     * Each call adds the file's macros to the shared map before stripping them, so expandMacros
     * can substitute them later.
     */
    static String fixValues(String s) {
        Matcher m = MACRO.matcher(s);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
        s = MACRO.matcher(s).replaceAll("");                                                       // aapt2 <macro> (material 1.7+)
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");        // aapt2 <id> shorthand
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>"); // fraction dimen
        // Attr rewrites are limited to styleable blocks so attr definitions elsewhere keep their
        // format.
        Matcher st = STYLEABLE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (st.find()) {
            String block = st.group()
                .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>") // no format on framework attrs
                .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>"); // API 31 attr; keeps R field name
            // quoteReplacement keeps any $ or backslash in the block literal.
            st.appendReplacement(sb, Matcher.quoteReplacement(block));
        }
        st.appendTail(sb);
        return sb.toString();
    }

    /**
     * Rewrites in place every XML file under the given tree that references a macro.
     */
    static void expandMacros(Path work) throws IOException {
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(work)) {
            for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                String t = Files.readString(f, StandardCharsets.UTF_8);
                if (!t.contains("@macro/")) continue;
                // Up to five passes resolve macros whose body names another macro: with a =
                // @macro/b and b = 4dp, pass one gives @macro/b and pass two 4dp.
                for (int i = 0; i < 5 && t.contains("@macro/"); i++) t = ref.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(macros.get(mr.group(1))));
                Files.writeString(f, t, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Reverse order lists a/b before a, so each folder is already empty when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x); }
    }
}
