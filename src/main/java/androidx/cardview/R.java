package androidx.cardview;

public final class R {
    public static final class attr {
        /**
         * 背景颜色
         */
        public static final int cardBackgroundColor = 2130968732;
        /**
         * 图形圆角
         */
        public static final int cardCornerRadius = 2130968733;
        /**
         * 阴影大小
         */
        public static final int cardElevation = 2130968734;
        /**
         * 最大阴影大小
         */
        public static final int cardMaxElevation = 2130968735;
        /**
         * 防止内容和外层图形重叠
         */
        public static final int cardPreventCornerOverlap = 2130968736;
        /**
         * 是否使用兼容内边距
         */
        public static final int cardUseCompatPadding = 2130968737;
        /**
         * 统一内容内边距
         */
        public static final int contentPadding = 2130968811;
        /**
         * 底部内边距
         */
        public static final int contentPaddingBottom = 2130968812;
        /**
         * 左边距
         */
        public static final int contentPaddingLeft = 2130968813;
        /**
         * 右边距
         */
        public static final int contentPaddingRight = 2130968814;
        /**
         * 顶部内边距
         */
        public static final int contentPaddingTop = 2130968815;

        public static final int cardViewStyle = 2130968738;
        private attr() {
        }
    }

    public static final class color {
        /**
         * 深色背景颜色
         */
        public static final int cardview_dark_background = 2131099826;
        /**
         * 浅色背景颜色
         */
        public static final int cardview_light_background = 2131099827;
        /**
         * 结束阴影颜色
         */
        public static final int cardview_shadow_end_color = 2131099828;
        /**
         * 开始阴影颜色
         */
        public static final int cardview_shadow_start_color = 2131099829;



        private color() {
        }
    }

    public static final class dimen {
        /**
         * 兼容模式阴影内边距
         */
        public static final int cardview_compat_inset_shadow = 2131165318;
        /**
         * 默认阴影大小
         */
        public static final int cardview_default_elevation = 2131165319;
        /**
         * 默认圆角半径
         */
        public static final int cardview_default_radius = 2131165320;


        private dimen() {
        }
    }

    public static final class style {

        public static final int Base_CardView=2131820566;
        public static final int CardView = 2131820756;
        /**
         * 深色背景
         */
        public static final int CardView_Dark = 2131820757;
        /**
         * 浅色背景
         */
        public static final int CardView_Light = 2131820758;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        /**
         * 背景颜色
         */
        public static final int CardView_cardBackgroundColor = 2;
        /**
         * 图形圆角
         */
        public static final int CardView_cardCornerRadius = 3;
        /**
         * 阴影大小
         */
        public static final int CardView_cardElevation = 4;
        /**
         * 最大阴影大小
         */
        public static final int CardView_cardMaxElevation = 5;
        /**
         * 防止内容和外层图形重叠
         */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /**
         * 是否使用兼容内边距
         */
        public static final int CardView_cardUseCompatPadding = 7;
        /**
         * 内边距
         */
        public static final int CardView_contentPadding = 8;
        /**
         * 底部边距
         */
        public static final int CardView_contentPaddingBottom = 9;
        /**
         * 左边距
         */
        public static final int CardView_contentPaddingLeft = 10;
        /**
         * 右边距
         */
        public static final int CardView_contentPaddingRight = 11;
        /**
         * 顶部边距
         */
        public static final int CardView_contentPaddingTop = 12;

        public static final int[] CardView = new int[]{16843071, 16843072, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815};

        private styleable() {
        }
    }

    private R() {
    }
}
