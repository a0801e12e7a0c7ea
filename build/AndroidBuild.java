/*
 * Maven's Android step (run by exec-maven-plugin in generate-sources, from the project root).
 * Maven can't put an AAR on a class path, and there is no Android Gradle plugin here, so this:
 * 1. copies the classes of every AAR in target/aars.txt into target/classes (test-only AARs into
 *    target/test-classes);
 * 2. copies each AAR's res into target/aar-res, rewriting what Debian's aapt (v1) can't read;
 * 3. runs aapt once over src/main/res, stubs/res and every AAR's res against the API 34 framework
 *    table, giving the project's R (and the stand-ins' R), target/resources.ap_ and R.txt;
 * 4. writes each AAR package's R from its R.txt with the merged ids;
 * 5. writes the test_config.properties through which Robolectric loads the manifest and resources.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Prepares classes, resources and R sources for a build with no Android plugin. main reads the two
 * AAR lists and calls unpack on each AAR. unpack copies jar classes out through unzipClasses and,
 * for main AARs only, writes their res files after passing the XML through rewrite. main then runs
 * aapt once over every collected res directory, parses the symbol file aapt writes into a
 * type-and-name map, and calls writeR for each AAR package that shipped an R.txt. aapt must come
 * after every unpack, since unpack fills the -S list and the R.txt map, and writeR must come after
 * aapt, since its values come from aapt's output.
 */
public class AndroidBuild {
    /**
     * Resolved once, when the class loads, against the working directory; every output path below
     * is built from it.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    /**
     * Colon-separated, as aapt's --extra-packages takes it: aapt also writes an R class with the
     * same ids into each of these packages, besides the manifest's own.
     */
    static final String STUB_PACKAGES = "com.zomato.ui.atomiclib:com.zomato.sushilib";

    public static void main(String[] args) throws Exception {
        List<String> mainAars = readList(TARGET.resolve("aars.txt"));
        List<String> testAars = readList(TARGET.resolve("test-aars.txt"));
        // A path that is in both lists is unpacked only once, with its res, into the main classes;
        // the match is by exact string.
        testAars.removeAll(mainAars);
        // aapt takes the first match, left to right, among its -S directories. The project's own
        // res therefore wins over any AAR's on a clash, and earlier AARs win over later ones.
        List<String> resDirs = new ArrayList<>(List.of("src/main/res", "stubs/res"));
        // Sorted by package, so the R files are written in a fixed order; a later AAR with the
        // same package replaces the earlier R.txt.
        Map<String, Path> rTxtByPackage = new TreeMap<>();
        int n = 0;
        for (String aar : mainAars) {
            // Each main AAR gets its own numbered folder, which keeps same-named res files apart:
            // the first in the list goes to aar-res/0 and the third to aar-res/2.
            Path res = TARGET.resolve("aar-res/" + n++);
            String pkg = unpack(Paths.get(aar), TARGET.resolve("classes"), res);
            // An AAR without res adds no -S directory, and one without R.txt gets no R class
            // written.
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res").toString());
            if (Files.exists(res.resolve("R.txt"))) rTxtByPackage.put(pkg, res.resolve("R.txt"));
        }
        // Test-only AARs give classes alone: with a null resOut, unpack keeps neither res nor
        // R.txt.
        for (String aar : testAars) unpack(Paths.get(aar), TARGET.resolve("test-classes"), null);

        // Repacks only the manifest and resources.arsc from the android-all jar into an APK, which
        // is all that aapt's -I needs to resolve android: references.
        Path framework = TARGET.resolve("framework/android-34.apk");
        try (ZipFile all = new ZipFile(TARGET.resolve("framework/android-all-14.jar").toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(framework))) {
            for (String name : List.of("AndroidManifest.xml", "resources.arsc")) {
                out.putNextEntry(new ZipEntry(name));
                all.getInputStream(all.getEntry(name)).transferTo(out);
                out.closeEntry();
            }
        }

        Path rSources = TARGET.resolve("generated-sources/r");
        Files.createDirectories(rSources);
        // -m with -J writes R.java under package folders in rSources, and -F writes the resource
        // package that the test config names. --output-text-symbols puts R.txt in TARGET, where it
        // is read back below.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", framework.toString(),
                "-J", rSources.toString(), "-F", TARGET.resolve("resources.ap_").toString(),
                "--output-text-symbols", TARGET.toString(), "--extra-packages", STUB_PACKAGES));
        // Assets are passed only when the folder exists.
        if (Files.isDirectory(Paths.get("src/main/assets"))) aapt.addAll(List.of("-A", "src/main/assets"));
        for (String dir : resDirs) aapt.addAll(List.of("-S", dir));
        // inheritIO sends aapt's messages into the build log; a nonzero exit stops the build
        // before any R is written.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> merged = new HashMap<>();
        for (String line : Files.readAllLines(TARGET.resolve("R.txt"))) {
            // The four fields are field type, resource type, name and value, split at most four
            // ways so that a styleable array keeps its braces. For example, "int[] styleable Chip
            // { 0x7f010001, 0x7f010002 }" maps "styleable Chip" to "{ 0x7f010001, 0x7f010002 }".
            String[] f = line.split(" ", 4);
            merged.put(f[1] + " " + f[2], f[3]);
        }
        // Values in each AAR's own R.txt are not used; only its names are kept, and they are
        // matched against aapt's merged ids.
        for (Map.Entry<String, Path> e : rTxtByPackage.entrySet()) {
            writeR(e.getKey(), Files.readAllLines(e.getValue()), merged, rSources);
        }

        // Written under test-classes so that the file sits on the test class path. The paths in it
        // are absolute, so the tests do not depend on where they run from.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + TARGET.resolve("resources.ap_")
                + "\nandroid_merged_assets=" + Paths.get("src/main/assets").toAbsolutePath()
                + "\nandroid_custom_package=com.zomato.android.zmediakit\n");
    }

    static List<String> readList(Path file) throws IOException {
        // Entries are joined by the platform path separator. An empty or blank file gives an empty
        // list, and the list is mutable because main calls removeAll on one.
        String text = Files.readString(file).trim();
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    /** Copies the AAR's jars' classes into classes and, when resOut is given, its res and R.txt; returns its package. */
    static String unpack(Path aar, Path classes, Path resOut) throws IOException {
        // Stays null when the AAR has no manifest, or no package attribute in it.
        String pkg = null;
        // Macros from every res/values file are gathered in this first pass and applied only in
        // the second, since a layout can be read before the values file that defines its macro.
        Map<String, String> macros = new HashMap<>();
        // Sorted by entry name, so the files are written in a fixed order.
        Map<String, byte[]> resFiles = new TreeMap<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                byte[] data = zip.getInputStream(entry).readAllBytes();
                // The main classes.jar and every jar under libs/ are merged into the same classes
                // folder.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzipClasses(data, classes);
                } else if (name.equals("AndroidManifest.xml")) {
                    // Takes the first package="…" in the manifest text, which works because an AAR
                    // carries a plain-text manifest.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(data, StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (resOut != null && (name.startsWith("res/") || name.equals("R.txt"))) {
                    // Res files and R.txt are kept only when resOut is given; otherwise resFiles
                    // stays empty and the write loop below writes nothing.
                    resFiles.put(name, data);
                    if (name.startsWith("res/values")) {
                        // Matches only macros whose body holds no markup, so <macro
                        // name="m">@string/title</macro> records m as @string/title.
                        Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>")
                                .matcher(new String(data, StandardCharsets.UTF_8));
                        while (m.find()) macros.put(m.group(1), m.group(2).trim());
                    }
                }
            }
        }
        for (Map.Entry<String, byte[]> e : resFiles.entrySet()) {
            byte[] data = e.getValue();
            // Only .xml files go through rewrite; images and R.txt are written exactly as read.
            if (e.getKey().endsWith(".xml")) data = rewrite(e.getKey(), new String(data, StandardCharsets.UTF_8), macros)
                    .getBytes(StandardCharsets.UTF_8);
            // Entry names keep their res/ prefix, so files land in resOut/res/... and
            // resOut/R.txt, the two places that main checks.
            Path out = resOut.resolve(e.getKey());
            Files.createDirectories(out.getParent());
            Files.write(out, data);
        }
        return pkg;
    }

    /** Turns the aapt2-only syntax of AAR resources into what aapt v1 reads. */
    static String rewrite(String name, String xml, Map<String, String> macros) {
        // Definitions are dropped first, since the macros map already holds their values.
        xml = xml.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        // A reference is replaced only where it ends at a tag or a quote: >@macro/m< becomes
        // >@string/title< and "@macro/m" becomes "@string/title".
        for (Map.Entry<String, String> m : macros.entrySet()) {
            xml = xml.replace("@macro/" + m.getKey() + "<", m.getValue() + "<")
                    .replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"");
        }
        // <id name="x"/> becomes <item type="id" name="x"/>, and an android: attr loses its format
        // in either attribute order. A dimen ending in %, such as <dimen name="d">50%</dimen>,
        // becomes a fraction item with the same name and value.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"")
                .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // In layouts every "@id/ reference becomes "@+id/, so aapt creates the id when no values
        // file declares it.
        if (name.startsWith("res/layout")) xml = xml.replace("\"@id/", "\"@+id/");
        return xml;
    }

    static void unzipClasses(byte[] jar, Path classes) throws IOException {
        // The nested jar is read from memory, since unpack already holds its bytes.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Kotlin finds top-level functions through META-INF/*.kotlin_module
                if (entry.isDirectory() || (entry.getName().startsWith("META-INF/") && !entry.getName().endsWith(".kotlin_module"))) continue;
                Path out = classes.resolve(entry.getName());
                Files.createDirectories(out.getParent());
                // A class already copied from an earlier jar is overwritten, so the last jar to
                // hold a path wins.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Writes pkg.R with the names of the AAR's R.txt and the values that aapt gave them. */
    static void writeR(String pkg, List<String> rTxt, Map<String, String> merged, Path root) throws IOException {
        // Sorted by resource type, so the nested classes come out in name order.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rTxt) {
            String[] f = line.split(" ", 4);
            // Lines with fewer than four fields are left out, and so are names that aapt produced
            // no id for.
            if (f.length < 4 || !merged.containsKey(f[1] + " " + f[2])) continue;
            String value = merged.get(f[1] + " " + f[2]);
            // Take "int string title 0x7f0a0003" in the AAR's R.txt, with "string title" merged to
            // 0x7f0b0011: the string class gets public static final int title = 0x7f0b0011. An
            // int[] value gets new int[] in front of its braces.
            types.computeIfAbsent(f[1], t -> new StringBuilder()).append("    public static final ").append(f[0])
                    .append(' ').append(f[2]).append(" = ").append(f[0].equals("int[]") ? "new int[]" : "").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> java.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        Path file = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java.append("}\n"));
    }
}
