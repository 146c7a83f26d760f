package config;

import com.lcw.easydownload.R;

/**
 * The tiles' seven background colours (colour resource ids) and the current payment flow.
 */
public class BackgroundResources {

    public static final int[] backgrounds = {R.color.tile_bg_1, R.color.tile_bg_2, R.color.tile_bg_3,
            R.color.tile_bg_4, R.color.tile_bg_5, R.color.tile_bg_6, R.color.tile_bg_7};

    /**
     * Static and null until a payment flow sets it.
     */
    public static String payAction;
}
