package com.itheima.wheelpicker;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int WheelArrayDefault = 2130903040;
        public static final int WheelArrayWeek = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static final int wheel_atmospheric = 2130969193;
        public static final int wheel_curtain = 2130969194;
        public static final int wheel_curtain_color = 2130969195;
        public static final int wheel_curved = 2130969196;
        public static final int wheel_cyclic = 2130969197;
        public static final int wheel_data = 2130969198;
        public static final int wheel_indicator = 2130969199;
        public static final int wheel_indicator_color = 2130969200;
        public static final int wheel_indicator_size = 2130969201;
        public static final int wheel_item_align = 2130969202;
        public static final int wheel_item_space = 2130969203;
        public static final int wheel_item_text_color = 2130969204;
        public static final int wheel_item_text_size = 2130969205;
        public static final int wheel_maximum_width_text = 2130969206;
        public static final int wheel_maximum_width_text_position = 2130969207;
        public static final int wheel_same_width = 2130969208;
        public static final int wheel_selected_item_position = 2130969209;
        public static final int wheel_selected_item_text_color = 2130969210;
        public static final int wheel_visible_item_count = 2130969211;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int WheelIndicatorSize = 2131165184;
        public static final int WheelItemSpace = 2131165185;
        public static final int WheelItemTextSize = 2131165186;
        public static final int WheelMargins = 2131165187;

        private dimen() {
        }
    }

    public static final class id {
        public static final int center = 2131296377;
        public static final int left = 2131296542;
        public static final int right = 2131296664;
        public static final int wheel_date_picker_day = 2131296864;
        public static final int wheel_date_picker_day_tv = 2131296865;
        public static final int wheel_date_picker_month = 2131296866;
        public static final int wheel_date_picker_month_tv = 2131296867;
        public static final int wheel_date_picker_year = 2131296868;
        public static final int wheel_date_picker_year_tv = 2131296869;

        private id() {
        }
    }

    public static final class layout {
        public static final int view_wheel_date_picker = 2131493017;

        private layout() {
        }
    }

    public static final class string {
        public static final int Day = 2131689472;
        public static final int Month = 2131689473;
        public static final int Year = 2131689474;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] WheelPicker = new int[]{2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211};
        public static final int WheelPicker_wheel_atmospheric = 0;
        public static final int WheelPicker_wheel_curtain = 1;
        public static final int WheelPicker_wheel_curtain_color = 2;
        public static final int WheelPicker_wheel_curved = 3;
        public static final int WheelPicker_wheel_cyclic = 4;
        public static final int WheelPicker_wheel_data = 5;
        public static final int WheelPicker_wheel_indicator = 6;
        public static final int WheelPicker_wheel_indicator_color = 7;
        public static final int WheelPicker_wheel_indicator_size = 8;
        public static final int WheelPicker_wheel_item_align = 9;
        public static final int WheelPicker_wheel_item_space = 10;
        public static final int WheelPicker_wheel_item_text_color = 11;
        public static final int WheelPicker_wheel_item_text_size = 12;
        public static final int WheelPicker_wheel_maximum_width_text = 13;
        public static final int WheelPicker_wheel_maximum_width_text_position = 14;
        public static final int WheelPicker_wheel_same_width = 15;
        public static final int WheelPicker_wheel_selected_item_position = 16;
        public static final int WheelPicker_wheel_selected_item_text_color = 17;
        public static final int WheelPicker_wheel_visible_item_count = 18;

        private styleable() {
        }
    }
}
