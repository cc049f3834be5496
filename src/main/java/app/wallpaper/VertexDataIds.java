package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * The shape data files, one per shape colour 0..4 of MainActivity, all holding the same mesh: an
 * icosahedron whose faces are each split into 16, 162 vertices and 320 faces.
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
     * The 0-based faces of that mesh in five groups, one per group alpha of ElementData. The 16
     * faces split from one icosahedron face stand together in the files, so each group holds 64
     * faces in a row: four icosahedron faces.
     */
    public static final int[][] groupData = new int[5][64];

    static {
        for (int group = 0; group < groupData.length; group++) {
            for (int f = 0; f < groupData[group].length; f++) {
                groupData[group][f] = group * groupData[group].length + f;
            }
        }
    }

    private VertexDataIds() {
    }
}
