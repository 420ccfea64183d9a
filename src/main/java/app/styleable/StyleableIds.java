/*
 * Collects compile-time integer constants: plain position indexes and integer arrays named as
 * attribute id lists. attrIndex0 to attrIndex5 cover the six slots of attrIndexes, sizeIndex0 to
 * sizeIndex3 count 0 to 3, and firstIndex and secondIndex repeat 0 and 1.
 */
package app.styleable;

public final class StyleableIds {
    public static final int attrIndex0 = 0;
    public static final int attrIndex1 = 1;
    public static final int attrIndex2 = 2;
    public static final int attrIndex3 = 3;
    public static final int attrIndex4 = 4;
    public static final int attrIndex5 = 5;
    /**
     * Holds the same six values in the same order as dialogAttrIds, so attrIndex0 to attrIndex5
     * address matching slots in either array.
     */
    public static final int[] attrIndexes = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] colorAttrIds = new int[]{16843173, 16843551, 2130903082};
    public static final int[] dialogAttrIds = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int firstIndex = 0;
    public static final int[] gridAttrIds = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903334, 2130903343, 2130903344, 2130903345, 2130903712};
    public static final int[] labelAttrIds = new int[]{16842960, 16843161};
    public static final int[] listAttrIds = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int secondIndex = 1;
    public static final int[] singleAttrIds = new int[]{16843161};
    public static final int sizeIndex0 = 0;
    public static final int sizeIndex1 = 1;
    public static final int sizeIndex2 = 2;
    public static final int sizeIndex3 = 3;
    public static final int[] sliderAttrIds = new int[]{2130903336, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342};
    public static final int[] textAttrIds = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] tintAttrIds = new int[]{16843173, 16844052};

}
