/*
 * Holds one shared, fixed array of twelve integer attribute identifiers, reached through a public
 * static field.
 */
package ui.theme;

public abstract class ThemeAttrs {
  public static final int[] themeAttributes =
      new int[] {
          16842948,
          16842987,
          16842993,
          2130968714,
          2130968715,
          2130968716,
          2130968717,
          2130968718,
          2130968757,
          2130968819,
          2130968850,
          2130968856
      };
}
