/*
 * Supplies icons for database objects and SQL statement kinds; each one is a Mark that fills a
 * square in its own colour. Some constants share a colour value, such as Col and
 * SqlSelectStatement, but every constant is a separate instance.
 */
package icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icons of database objects: small marks drawn in the colour of their kind.
 */
public class DatabaseIcons {
  public static final Icon Col = new Mark(new Color(0x6A8759));
  public static final Icon Table = new Mark(new Color(0x4A86C8));
  public static final Icon Object = new Mark(new Color(0x808080));
  public static final Icon Dbms = new Mark(new Color(0x9876AA));
  public static final Icon UserDriver = new Mark(new Color(0xCC7832));
  public static final Icon SqlDdlStatement = new Mark(new Color(0x4A86C8));
  public static final Icon SqlDmlStatement = new Mark(new Color(0xCC7832));
  public static final Icon SqlSelectStatement = new Mark(new Color(0x6A8759));
  public static final Icon SqlOtherStatement = new Mark(new Color(0x808080));
  public static final Icon SqlGroupByType = new Mark(new Color(0x9876AA));
  public static final Icon Index = new Mark(new Color(0xA9B7C6));
  public static final Icon GoldKey = new Mark(new Color(0xD4AF37));
  public static final Icon GoldKeyAlt = new Mark(new Color(0xE8CE6A));
  public static final Icon BlueKey = new Mark(new Color(0x3D7DD8));

  /**
   * The icon reports 16 by 16 pixels, and the square is 10 by 10 at an offset of 3 on both axes,
   * leaving a 3 pixel margin on every side: 3 + 10 + 3 = 16.
   */
  private static class Mark implements Icon {
    private final Color myColor;

    Mark(Color color) {
      myColor = color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      // The component argument is not used; only the colour and the given position decide what is
      // drawn.
      g.setColor(myColor);
      g.fillRect(x + 3, y + 3, 10, 10);
    }

    @Override
    public int getIconWidth() {
      return 16;
    }

    @Override
    public int getIconHeight() {
      return 16;
    }
  }
}
