import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: pins the given R ids. Reads `aapt dump resources` of an unpinned build (to know which
 * names have a resource and their real spelling: R turns '.' into '_') and the given R.java files, and
 * writes a public.xml for every given name that has a resource. aapt1 insists that attr is type 0x01,
 * so attr's type byte is swapped with 0x01 here; ApkTypeRemap swaps it back after aapt ran.
 *
 * usage: java PublicXml.java dump.txt public.xml R.java [R.java ...]
 */
public class PublicXml {
  public static void main(String[] a) throws IOException {
    Map<String, List<String>> real = new HashMap<>(); // "type/mangled" -> real names
    Matcher d = Pattern.compile("spec resource 0x[0-9a-f]+ [^:]+:([a-z]+)/(\\S+):")
        .matcher(new String(Files.readAllBytes(Paths.get(a[0])), StandardCharsets.UTF_8));
    while (d.find()) {
      real.computeIfAbsent(d.group(1) + "/" + d.group(2).replaceAll("[.:-]", "_"), k -> new ArrayList<>())
          .add(d.group(2));
    }
    TreeMap<Integer, String[]> pins = new TreeMap<>(); // id -> {type, real name}
    Pattern cls = Pattern.compile("static\\s+final\\s+class\\s+(\\w+)");
    Pattern fld = Pattern.compile("static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    int unmatched = 0;
    for (int i = 2; i < a.length; i++) {
      String type = null;
      for (String line : Files.readAllLines(Paths.get(a[i]), StandardCharsets.UTF_8)) {
        Matcher c = cls.matcher(line);
        if (c.find()) { type = c.group(1); continue; }
        Matcher f = fld.matcher(line);
        if (type == null || type.equals("styleable") || !f.find()) continue;
        int id = (int) Long.parseLong(f.group(2).replace("0x", ""), f.group(2).startsWith("0x") ? 16 : 10);
        List<String> names = real.get(type + "/" + f.group(1));
        if (names == null || names.size() != 1) { unmatched++; continue; }
        String[] old = pins.put(id, new String[] {type, names.get(0)});
        if (old != null && !(old[0].equals(type) && old[1].equals(names.get(0)))) {
          throw new IllegalStateException(String.format("0x%08x given to %s/%s and %s/%s", id, old[0], old[1], type, names.get(0)));
        }
      }
    }
    int attrType = 1;
    for (Map.Entry<Integer, String[]> e : pins.entrySet()) {
      if (e.getValue()[0].equals("attr")) { attrType = (e.getKey() >> 16) & 0xff; break; }
    }
    StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (Map.Entry<Integer, String[]> e : pins.entrySet()) {
      int id = e.getKey();
      int t = (id >> 16) & 0xff;
      int nt = t == attrType ? 1 : (t == 1 ? attrType : t);
      out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", e.getValue()[0], e.getValue()[1], (id & 0xff00ffff) | (nt << 16)));
    }
    // ids that only come from "@+id/" would be "Public symbol id/x declared here is not defined"
    for (String[] p : pins.values()) {
      if (p[0].equals("id")) out.append(String.format("  <item type=\"id\" name=\"%s\"/>\n", p[1]));
    }
    out.append("</resources>\n");
    Path o = Paths.get(a[1]);
    Files.write(o, out.toString().getBytes(StandardCharsets.UTF_8));
    System.out.println("PublicXml: " + pins.size() + " ids pinned, " + unmatched + " given names have no resource yet");
  }
}
