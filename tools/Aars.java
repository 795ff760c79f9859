/*
 * Prepares an Android build from the AARs that Maven resolved. Each archive is unpacked once under
 * target/aars, and its jars' classes are copied into the main or test class directory. The AAR
 * entries in cp.txt are replaced by their jars in a classpath for kotlinc. aapt then runs over the
 * app's manifest, assets and resources plus each library's non-empty res directory, writing R
 * sources, a resource package and one merged symbol table. Every library with a non-empty R.txt
 * then gets its own R class built from that table, so target must be set before list or unpack
 * run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper: unpacks the AARs that Maven resolved (target/aars.txt, target/test-aars.txt), runs
 * Debian's aapt over the app's assets and the app's and the libraries' resources, and writes each library's R class
 * from its R.txt with the merged ids.
 * Usage: java tools/Aars.java TARGET_DIR FRAMEWORK_APK
 */
public class Aars {
    static Path target;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]);
        String framework = args[1];
        List<String> aars = list("aars.txt");
        List<String> testAars = list("test-aars.txt");
        // Archives on both lists are unpacked only into the main classes; the test list keeps just
        // the rest.
        testAars.removeAll(aars);
        List<Path> resDirs = new ArrayList<>();
        // Keyed by the package in each AAR's manifest, which becomes the package of its generated
        // R class.
        Map<String, Path> rTxt = new LinkedHashMap<>();
        for (String aar : aars) {
            Path dir = unpack(aar, target.resolve("classes"));
            Path res = dir.resolve("res");
            // Empty res directories are left out so aapt is given no -S with nothing in it.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs.add(res);
            if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0)
                rTxt.put(manifestPackage(dir.resolve("AndroidManifest.xml")), dir.resolve("R.txt"));
        }
        for (String aar : testAars) unpack(aar, target.resolve("test-classes"));
        StringBuilder cp = new StringBuilder();
        for (String entry : list("cp.txt")) {
            if (!entry.endsWith(".aar")) { cp.append(entry).append(File.pathSeparator); continue; }
            // Uses the same naming rule as unpack, so "lib-1.0.aar" maps to target/aars/lib-1.0
            // and its jars replace the archive on the classpath.
            Path dir = target.resolve("aars").resolve(Paths.get(entry).getFileName().toString().replace(".aar", ""));
            for (Path jar : jars(dir)) cp.append(jar).append(File.pathSeparator);
        }
        // The classpath is quoted so paths with spaces stay one argument.
        Files.write(target.resolve("kotlinc.args"), ("-classpath \"" + cp + "\"\n").getBytes());

        Path gen = target.resolve("generated-sources/aapt");
        Path symbols = target.resolve("symbols");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // With -m the R sources land in package directories under gen, and --output-text-symbols
        // writes the merged R.txt read below.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-J", gen.toString(), "-F", target.resolve("app.ap_").toString(),
                "-I", framework, "--min-sdk-version", "21", "--target-sdk-version", "29", "--no-version-vectors",
                "--output-text-symbols", symbols.toString(),
                "--extra-packages", "com.shayu.waimai:io.dcloud.base", "-A", "src/main/assets", "-S", "src/main/res", "-S", "stubs/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failed aapt run stops the build before the symbol table is read.
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed");

        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // A line such as "int id title 0x7f0a0001" becomes key "id title" and value
            // "0x7f0a0001"; the limit of 4 keeps a styleable's "{ 0x1, 0x2 }" whole.
            String[] f = line.split(" ", 4);
            ids.put(f[1] + " " + f[2], f[3]);
        }
        for (Map.Entry<String, Path> e : rTxt.entrySet()) writeR(e.getKey(), e.getValue(), ids, gen);
    }

    static List<String> list(String name) throws IOException {
        Path f = target.resolve(name);
        List<String> out = new ArrayList<>();
        if (!Files.exists(f)) return out;
        // trim drops the trailing newline before splitting on the platform's path separator.
        for (String s : new String(Files.readAllBytes(f)).trim().split(File.pathSeparator))
            if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** Extracts the AAR beside the others and its classes (classes.jar, libs/*.jar) into classesDir. */
    static Path unpack(String aar, Path classesDir) throws IOException {
        Path dir = target.resolve("aars").resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
        // The .done marker is written only after a full extraction, so an interrupted one is
        // redone on the next run.
        if (Files.exists(dir.resolve(".done"))) return dir;
        Files.createDirectories(dir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(aar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (Path jar : jars(dir))
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar.toFile()))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // META-INF entries are skipped because jars commonly each carry their own
                    // there.
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = classesDir.resolve(e.getName());
                    // A class present in two archives stops the build instead of one copy silently
                    // winning.
                    if (Files.exists(out)) throw new RuntimeException("class in two AARs: " + e.getName());
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out);
                }
            }
        Files.createFile(dir.resolve(".done"));
        return dir;
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
        return jars;
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
        // Only the first package attribute in the manifest is used.
        if (!m.find()) throw new RuntimeException("no package in " + manifest);
        return m.group(1);
    }

    static void writeR(String pkg, Path rTxt, Map<String, String> ids, Path gen) throws IOException {
        // A TreeMap emits the inner classes sorted by resource type.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String value = ids.get(f[1] + " " + f[2]);
            // Names that the merged table lacks are left out of the library's R class.
            if (value == null) continue;
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ")
                    .append(value.replace("{", "new int[] {")).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        // The package path mirrors the Java package, e.g. a.b gives gen/a/b/R.java.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, src.append("}\n").toString().getBytes());
    }
}
