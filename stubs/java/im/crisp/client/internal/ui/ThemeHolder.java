// Stand-in for Crisp's chat SDK internals (not served by a registry): the chat's current theme colour.
package im.crisp.client.internal.ui;

public final class ThemeHolder {
    public static ThemeHolder current = new ThemeHolder(new ThemeColor(0xFF1972F5));
    private final ThemeColor themeColor;

    public ThemeHolder(ThemeColor themeColor) {
        this.themeColor = themeColor;
    }

    public ThemeColor getThemeColor() {
        return themeColor;
    }

    public static final class ThemeColor {
        private final int shade600;

        public ThemeColor(int shade600) {
            this.shade600 = shade600;
        }

        public int getShade600() {
            return shade600;
        }
    }
}
