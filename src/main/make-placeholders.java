// Renders the placeholder art of the controls that show no text: one solid shape each with its word,
// into res/drawable-xhdpi (2 px a dp), from a font this machine has. Run from src/main: java make-placeholders.java
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Single-file program run by the java launcher: each ART entry becomes one PNG named after its
 * first field.
 */
class MakePlaceholders {
    // name, shape (oval, rect, round, diamond; "line" draws its outline only), fill, word colour ("cut": the word
    // is cut out of the shape, so that a tint the code sets keeps it), width and height in dp, word ("-": none)
    static final String[] ART = {
        "ic_backspace round FF616161 cut 40 24 Del",
        "ic_history round FF455A64 cut 38 22 History",
        "conv_delete rect FFE53935 FFFFFFFF 40 24 Del",
        "conv_swap oval FF2979FF FFFFFFFF 48 30 Swap",
        "sound_open_light round FF2E7D32 FFFFFFFF 26 18 On",
        "sound_close_light round FF757575 FFFFFFFF 26 18 Off",
        "ic_grid rect FF607D8B FFFFFFFF 30 22 Grid",
        "ic_copy round FF1E88E5 FFFFFFFF 44 24 Copy",
        "ic_delete round FFC62828 FFFFFFFF 34 22 Delete",
        "ic_clear_all round FFC62828 cut 38 22 Clear",
        "ic_add round FF263238 cut 30 24 Add",
        "ic_edit round FF00796B FFFFFFFF 40 24 Edit",
        "ic_more round FF546E7A FFFFFFFF 34 22 Details",
        "ic_close_circle round FF757575 cut 36 18 Clear",
        "ic_account_add oval FFFA6B21 cut 40 40 Add",
        "ic_settings round FFA52929 FFFFFFFF 34 22 Settings",
        "menu_toggle_on round FF2979FF FFFFFFFF 32 32 Shown",
        "menu_toggle_off round FF757575 FFFFFFFF 32 32 Hidden",
        "ic_home oval FF333333 cut 52 28 Expense",
        "ic_home_line line-oval FFCCCCCC cut 52 28 Expense",
        "ic_chart rect FF333333 cut 52 28 Summary",
        "ic_chart_line line-rect FFCCCCCC cut 52 28 Summary",
        "ic_calculator round FF333333 cut 52 28 Income",
        "ic_calculator_line line-round FFCCCCCC cut 52 28 Income",
        "ic_note diamond FF333333 cut 52 28 Settings",
        "ic_note_line line-diamond FFCCCCCC cut 52 28 Settings",
        // the account book's record rows (and the page indicators): pale, so that the row's coloured texts read
        "theme_shape_0 rect FFFBDFDF cut 12 12 -",
        "theme_shape_1 rect FFFEEDD6 cut 12 12 -",
        "theme_shape_2 rect FFE1F0E2 cut 12 12 -",
        "theme_shape_3 rect FFD6ECEA cut 12 12 -",
        "theme_shape_4 rect FFEDDCF1 cut 12 12 -",
        "theme_shape_5 rect FFF9DBE6 cut 12 12 -",
        "theme_shape_6 rect FFDFE2F2 cut 12 12 -",
    };

    public static void main(String[] args) throws Exception {
        // The font path is fixed, and if the file is missing createFont throws before any image is
        // drawn.
        Font bold = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
        new File("res/drawable-xhdpi").mkdirs();
        for (String line : ART) {
            // The limit of 7 keeps the word as one field even if it holds spaces. Every entry must
            // have all seven fields, or the indexing below fails.
            String[] a = line.split(" ", 7);
            // Sizes are given in dp and doubled for xhdpi, so 40 x 24 dp becomes an 80 x 48 px
            // image.
            int w = Integer.parseInt(a[4]) * 2, h = Integer.parseInt(a[5]) * 2;
            boolean outline = a[1].startsWith("line-");
            // "line-oval" gives outline true and kind "oval". Any kind that is not oval, rect or
            // diamond, "round" included, falls to the rounded rectangle.
            String kind = a[1].replace("line-", "");
            // Parsed as a long because values starting with FF exceed the int range. The cast
            // keeps the low 32 bits, and hasAlpha true reads the top byte as alpha.
            Color fill = new Color((int) Long.parseLong(a[2], 16), true);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // An outline uses a 4 px stroke centred on the edge, and the 2 px inset keeps the
            // whole stroke inside the image.
            float inset = outline ? 2f : 0f;
            Shape shape = switch (kind) {
                case "oval" -> new Ellipse2D.Float(inset, inset, w - 2 * inset, h - 2 * inset);
                case "rect" -> new Rectangle2D.Float(inset, inset, w - 2 * inset, h - 2 * inset);
                // The diamond's corners are the midpoints of the image edges, using the last pixel
                // row and column. The inset is not applied here.
                case "diamond" -> new Polygon(new int[] {w / 2, w - 1, w / 2, 0}, new int[] {0, h / 2, h - 1, h / 2}, 4);
                // The arc width and height are h/2, so a 48 px high image gets 24 px corner arcs.
                default -> new RoundRectangle2D.Float(inset, inset, w - 2 * inset, h - 2 * inset, h / 2f, h / 2f);
            };
            // the word fits the shape's inner part: an oval or a diamond leaves less of its width
            float room = (kind.equals("oval") || kind.equals("diamond") ? 0.68f : 0.84f) * w;
            // The font starts at 60% of the image height and shrinks by 0.5 pt until the word's
            // width fits within room.
            float size = h * 0.6f;
            Font font = bold.deriveFont(size);
            while (g.getFontMetrics(font).stringWidth(a[6]) > room) font = bold.deriveFont(size -= 0.5f);
            FontMetrics metrics = g.getFontMetrics(font);
            Shape word = font.createGlyphVector(g.getFontRenderContext(), a[6]).getOutline(
                    (w - metrics.stringWidth(a[6])) / 2f, (h - metrics.getHeight()) / 2f + metrics.getAscent());
            // "-" means no word: the outline built above is replaced by an empty Area, so nothing
            // is cut or filled.
            if (a[6].equals("-")) word = new Area();
            boolean cut = a[3].equals("cut");
            g.setColor(fill);
            if (outline) {
                g.setStroke(new BasicStroke(4f));
                g.draw(shape);
            } else {
                Area area = new Area(shape);
                // The letters are left transparent, so the word stays readable after code tints
                // the shape.
                if (cut) area.subtract(new Area(word));
                g.fill(area);
            }
            // Outlined shapes always fill the word. When the entry is "cut", the word is filled in
            // the shape colour, which is still set. Solid shapes fill the word only when it has
            // its own colour.
            if (!cut || outline) {
                if (!cut) g.setColor(new Color((int) Long.parseLong(a[3], 16), true));
                g.fill(word);
            }
            g.dispose();
            // Writes over any PNG of the same name.
            ImageIO.write(image, "png", new File("res/drawable-xhdpi/" + a[0] + ".png"));
        }
    }
}
