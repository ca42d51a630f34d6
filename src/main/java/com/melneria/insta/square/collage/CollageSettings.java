package com.melneria.insta.square.collage;

/**
 * State the screens share while the app runs.
 */
public class CollageSettings {
    /** True for one photo on a square, false for a collage. */
    public static boolean squareMode;
    /** Collage layout position 0 to 23, the order of WelcomeActivity.frameIds. */
    public static int gridType;
    /** Which editor opened TextActivity: MasterActivity when true, SquareActivity when false. */
    public static boolean isMasterMode;
    /** The emoji grid of TextActivity. */
    public static int[] emojiIds = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7,
            R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11,
            R.drawable.emoji_12};
    /** The promoted apps' packages, in the order their cards are added (app_name_1 to 3). */
    public static String[] appPackages = {"com.example.photo.music.book",
            "com.example.photo.video.maker", "com.example.photo.text.editor"};
}
