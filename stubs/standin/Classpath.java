// Stand-in host machinery: lists the files of the classpath roots (directories and jars), as FML's scanner and the resource loader see them.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

final class Classpath {
    private Classpath() {}

    /** Every root of java.class.path (with jar manifests' Class-Path followed) plus the code sources of the given classes. */
    static Set<Path> roots(Class<?>... anchors) {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) add(roots, Path.of(entry).toAbsolutePath().normalize());
        }
        for (Class<?> anchor : anchors) {
            Path p = codeSource(anchor);
            if (p != null) add(roots, p);
        }
        return roots;
    }

    static Path codeSource(Class<?> c) {
        try {
            var src = c.getProtectionDomain().getCodeSource();
            return src == null ? null : Path.of(src.getLocation().toURI()).toAbsolutePath().normalize();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static void add(Set<Path> roots, Path p) {
        if (!Files.exists(p) || !roots.add(p) || Files.isDirectory(p)) return;
        try (JarFile jar = new JarFile(p.toFile())) {
            Manifest mf = jar.getManifest();
            String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
            if (cp == null) return;
            for (String ref : cp.trim().split("\\s+")) {
                if (ref.isEmpty()) continue;
                try {
                    Path dep = ref.contains(":") ? Path.of(new java.net.URI(ref)) : p.getParent().resolve(ref);
                    add(roots, dep.toAbsolutePath().normalize());
                } catch (Exception ignored) {
                    // not a usable reference
                }
            }
        } catch (IOException ignored) {
            // not a jar
        }
    }

    /** Relative names ("a/b/c.json") under the root that pass the filter, sorted. */
    static List<String> list(Path root, Predicate<String> filter) {
        List<String> out = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(Files::isRegularFile)
                        .map(f -> root.relativize(f).toString().replace(File.separatorChar, '/'))
                        .filter(filter).forEach(out::add);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else if (Files.isRegularFile(root)) {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    if (!entry.isDirectory() && filter.test(entry.getName())) out.add(entry.getName());
                }
            } catch (IOException ignored) {
                // not a jar
            }
        }
        out.sort(null);
        return out;
    }

    static String read(Path root, String name) {
        try {
            if (Files.isDirectory(root)) return Files.readString(root.resolve(name), StandardCharsets.UTF_8);
            try (JarFile jar = new JarFile(root.toFile()); InputStream in = jar.getInputStream(jar.getEntry(name))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException("reading " + name + " in " + root, e);
        }
    }

    /** All files under data/ across the roots: name → text. The first root holding a name wins. */
    static TreeMap<String, String> dataFiles(Class<?>... anchors) {
        TreeMap<String, String> files = new TreeMap<>();
        for (Path root : roots(anchors)) {
            // Only .json files under data/ are collected, so data the game also loads from other
            // kinds of file, such as .nbt structures or .mcfunction functions, is never seen here.
            for (String name : list(root, n -> n.startsWith("data/") && n.endsWith(".json"))) {
                files.putIfAbsent(name, read(root, name));
            }
        }
        return files;
    }
}
