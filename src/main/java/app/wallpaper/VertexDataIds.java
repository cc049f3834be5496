package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * The shape data files, one per shape colour 0..4 of MainActivity, all holding the same mesh.
 */
public final class VertexDataIds {
    public static final int[] vertexDataIds = {
            R.raw.shape_black,
            R.raw.shape_blue,
            R.raw.shape_gold,
            R.raw.shape_orchid,
            R.raw.shape_purple
    };

    /**
     * The 0-based faces of that mesh in five groups, one per group alpha of ElementData.
     */
    public static final int[][] groupData = {
            {0, 1, 2, 3},
            {4, 5, 6, 7},
            {8, 9, 10, 11},
            {12, 13, 14, 15},
            {16, 17, 18, 19}
    };

    private VertexDataIds() {
    }
}
