package pl.com.nordedor.paintern;

public final class R {
    public static final class drawable {
        public static final int capture_button=0x7f010000;
        public static final int capture_button_def=0x7f010001;
        public static final int capture_button_pressed=0x7f010002;
        public static final int ic_launcher=0x7f010003;
    }
    public static final class id {
        public static final int button_capture=0x7f020000;
        public static final int camera_preview=0x7f020001;
    }
    public static final class layout {
        public static final int camera_activity=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int GdxTheme = 0x7f050000;
    }
}
