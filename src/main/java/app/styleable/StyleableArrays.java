/*
 * Holds 106 public static final int arrays of fixed numbers, plus no methods and no other state.
 * All the arrays are built once, when the class is initialized on first access to any field, and
 * every reader then shares those same objects. Each array lists its values in strictly ascending
 * order with no repeats. In each array that mixes values near 16.8 million with values near 2.13
 * billion, the smaller ones come first, which follows from that order. Many values recur across
 * several arrays, but each field is its own array object, so editing one array never changes
 * another.
 */
package app.styleable;

/**
 * Declared final, so no subclass can extend it; with no constructor written, Java supplies a
 * public no-argument one, though an instance adds nothing because every field is static. Array
 * fields are not compile-time constants, so the compiler never inlines them: every use reads these
 * objects at run time. The final modifier fixes which array each field names, not its elements, so
 * a write such as attrIds2[0] = 0 would be seen by every reader of that field.
 */
public final class StyleableArrays {
    // list of resources, referenced in styleable definition
    public static final int[] attrIds1 = new int[]{
            2130903096,
            2130903103,
            2130903104,
            2130903227,
            2130903228,
            2130903229,
            2130903230,
            2130903231,
            2130903232,
            2130903259,
            2130903268,
            2130903269,
            2130903289,
            2130903354,
            2130903360,
            2130903366,
            2130903367,
            2130903370,
            2130903383,
            2130903401,
            2130903460,
            2130903494,
            2130903524,
            2130903531,
            2130903532,
            2130903600,
            2130903603,
            2130903686,
            2130903696,
    };
    /**
     * One value, so length is 1 and index 0 is the only valid index; the same value also sits at
     * index 0 of attrIds32 and attrIds50.
     */
    public static final int[] attrIds2 = new int[]{
            16842931,
    };
    /**
     * One value; it also appears at index 0 of attrIds24, index 3 of attrIds102 and index 6 of
     * attrIds74.
     */
    public static final int[] attrIds3 = new int[]{
            16843071,
    };
    /**
     * Holds no values: length is 0, a for-each loop over it runs zero times, and attrIds4[0]
     * throws ArrayIndexOutOfBoundsException. It is still a non-null array object, so length checks
     * work without a null test.
     */
    public static final int[] attrIds4 = new int[]{
    };
    /**
     * Six values; five of them (2130903096, 2130903103, 2130903354, 2130903603, 2130903696) also
     * appear in attrIds1, in the same relative order.
     */
    public static final int[] attrIds5 = new int[]{
            2130903096,
            2130903103,
            2130903197,
            2130903354,
            2130903603,
            2130903696,
    };
    /**
     * Two values in ascending order; index 0 holds the smaller, index 1 the larger.
     */
    public static final int[] attrIds6 = new int[]{
            2130903308,
            2130903384,
    };
    /**
     * One value from the lower band at index 0, followed by seven from the upper band at indexes 1
     * to 7.
     */
    public static final int[] attrIds7 = new int[]{
            16842994,
            2130903146,
            2130903147,
            2130903449,
            2130903450,
            2130903491,
            2130903564,
            2130903566,
    };
    /**
     * Holds the same six values in the same order as attrIds90, but the two fields name separate
     * objects: attrIds8 == attrIds90 is false while java.util.Arrays.equals(attrIds8, attrIds90)
     * is true, and a write to one leaves the other unchanged.
     */
    public static final int[] attrIds8 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533,
    };
    /**
     * Two values; the second, 16843161, is also the only value of attrIds91 and index 0 of
     * attrIds10.
     */
    public static final int[] attrIds9 = new int[]{
            16842960,
            16843161,
    };
    /**
     * Because the order is ascending, java.util.Arrays.binarySearch gives correct answers on this
     * array: searching for 16843850 returns 2. Searching for 16843000, which is absent and below
     * every entry, returns -(0) - 1 = -1, the encoded insertion point 0.
     */
    public static final int[] attrIds10 = new int[]{
            16843161,
            16843849,
            16843850,
            16843851,
    };
    /**
     * Eight values: three from the lower band at indexes 0 to 2, then five from the upper band at
     * indexes 3 to 7.
     */
    public static final int[] attrIds11 = new int[]{
            16842964,
            16843919,
            16844096,
            2130903289,
            2130903309,
            2130903441,
            2130903442,
            2130903592,
    };
    /**
     * Four values forming two adjacent pairs (2130903586/587 and 2130903589/590), with 2130903588
     * skipped between them.
     */
    public static final int[] attrIds12 = new int[]{
            2130903586,
            2130903587,
            2130903589,
            2130903590,
    };
    /**
     * Two consecutive values, so index 1 is exactly one more than index 0.
     */
    public static final int[] attrIds13 = new int[]{
            2130903439,
            2130903440,
    };
    /**
     * One lower-band value at index 0, then three upper-band values; the last two are consecutive.
     */
    public static final int[] attrIds14 = new int[]{
            16843033,
            2130903578,
            2130903684,
            2130903685,
    };
    /**
     * Same shape as attrIds14: one lower-band value followed by three consecutive upper-band
     * values.
     */
    public static final int[] attrIds15 = new int[]{
            16843074,
            2130903681,
            2130903682,
            2130903683,
    };
    /**
     * Seven lower-band values; the first, 16842804, also leads attrIds17, attrIds25, attrIds66,
     * attrIds100 and attrIds102.
     */
    public static final int[] attrIds16 = new int[]{
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667,
    };
    /**
     * Twenty-one values: one lower-band value at index 0 and twenty upper-band values after it.
     * Four of them (2130903335, 2130903344, 2130903639, 2130903667) also close attrIds96 in the
     * same order.
     */
    public static final int[] attrIds17 = new int[]{
            16842804,
            2130903091,
            2130903092,
            2130903093,
            2130903094,
            2130903095,
            2130903273,
            2130903274,
            2130903275,
            2130903276,
            2130903278,
            2130903279,
            2130903280,
            2130903281,
            2130903332,
            2130903335,
            2130903344,
            2130903428,
            2130903443,
            2130903639,
            2130903667,
    };
    /**
     * The longest array here, with 127 values: index 0 is 16842839, index 1 is 16842926, and the
     * upper band starts at index 2 with 2130903040. Since positions come from order alone,
     * inserting one value in the middle shifts the index of every value after it by one.
     */
    public static final int[] attrIds18 = new int[]{
            16842839,
            16842926,
            2130903040,
            2130903041,
            2130903042,
            2130903043,
            2130903044,
            2130903045,
            2130903046,
            2130903047,
            2130903048,
            2130903049,
            2130903050,
            2130903051,
            2130903052,
            2130903054,
            2130903055,
            2130903056,
            2130903057,
            2130903058,
            2130903059,
            2130903060,
            2130903061,
            2130903062,
            2130903063,
            2130903064,
            2130903065,
            2130903066,
            2130903067,
            2130903068,
            2130903069,
            2130903070,
            2130903071,
            2130903072,
            2130903076,
            2130903077,
            2130903078,
            2130903079,
            2130903080,
            2130903090,
            2130903123,
            2130903139,
            2130903140,
            2130903141,
            2130903142,
            2130903143,
            2130903149,
            2130903150,
            2130903161,
            2130903168,
            2130903203,
            2130903204,
            2130903205,
            2130903206,
            2130903207,
            2130903208,
            2130903209,
            2130903216,
            2130903217,
            2130903224,
            2130903240,
            2130903265,
            2130903266,
            2130903267,
            2130903270,
            2130903272,
            2130903283,
            2130903284,
            2130903286,
            2130903287,
            2130903288,
            2130903366,
            2130903382,
            2130903445,
            2130903446,
            2130903447,
            2130903448,
            2130903451,
            2130903452,
            2130903453,
            2130903454,
            2130903455,
            2130903456,
            2130903457,
            2130903458,
            2130903459,
            2130903511,
            2130903512,
            2130903513,
            2130903523,
            2130903525,
            2130903535,
            2130903537,
            2130903538,
            2130903539,
            2130903549,
            2130903551,
            2130903552,
            2130903553,
            2130903575,
            2130903576,
            2130903611,
            2130903650,
            2130903652,
            2130903653,
            2130903654,
            2130903656,
            2130903657,
            2130903658,
            2130903659,
            2130903662,
            2130903663,
            2130903698,
            2130903699,
            2130903700,
            2130903701,
            2130903729,
            2130903731,
            2130903732,
            2130903733,
            2130903734,
            2130903735,
            2130903736,
            2130903737,
            2130903738,
            2130903739,
            2130903740,
    };
    /**
     * Seven upper-band values with no lower-band entries, so every element is above 2130903000.
     */
    public static final int[] attrIds19 = new int[]{
            2130903097,
            2130903107,
            2130903109,
            2130903368,
            2130903485,
            2130903496,
            2130903728,
    };
    /**
     * Eleven values; its last three (2130903505, 2130903507, 2130903508) are exactly the contents
     * of attrIds47.
     */
    public static final int[] attrIds20 = new int[]{
            2130903105,
            2130903289,
            2130903320,
            2130903321,
            2130903322,
            2130903323,
            2130903324,
            2130903361,
            2130903505,
            2130903507,
            2130903508,
    };
    /**
     * Twelve upper-band values; the first two, 2130903105 and 2130903289, also open attrIds20.
     */
    public static final int[] attrIds21 = new int[]{
            2130903105,
            2130903289,
            2130903393,
            2130903396,
            2130903398,
            2130903399,
            2130903402,
            2130903414,
            2130903415,
            2130903416,
            2130903425,
            2130903489,
    };
    /**
     * Thirteen values; its last two, 2130903555 and 2130903558, form a pair that also appears in
     * attrIds25, attrIds37, attrIds57, attrIds61, attrIds64, attrIds83 and attrIds98.
     */
    public static final int[] attrIds22 = new int[]{
            16843840,
            2130903105,
            2130903113,
            2130903114,
            2130903115,
            2130903116,
            2130903117,
            2130903119,
            2130903120,
            2130903121,
            2130903348,
            2130903555,
            2130903558,
    };
    /**
     * One value, so only index 0 is valid.
     */
    public static final int[] attrIds23 = new int[]{
            2130903081,
    };
    /**
     * Thirteen values; the last five (2130903233 to 2130903237) are consecutive, so each is one
     * more than the one before.
     */
    public static final int[] attrIds24 = new int[]{
            16843071,
            16843072,
            2130903153,
            2130903154,
            2130903155,
            2130903157,
            2130903158,
            2130903159,
            2130903233,
            2130903234,
            2130903235,
            2130903236,
            2130903237,
    };
    /**
     * Forty-one values: six from the lower band at indexes 0 to 5, then thirty-five from the upper
     * band starting at index 6.
     */
    public static final int[] attrIds25 = new int[]{
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130903164,
            2130903165,
            2130903166,
            2130903167,
            2130903169,
            2130903170,
            2130903171,
            2130903173,
            2130903174,
            2130903175,
            2130903176,
            2130903177,
            2130903178,
            2130903179,
            2130903184,
            2130903185,
            2130903186,
            2130903188,
            2130903190,
            2130903191,
            2130903192,
            2130903193,
            2130903194,
            2130903195,
            2130903196,
            2130903300,
            2130903359,
            2130903371,
            2130903376,
            2130903542,
            2130903555,
            2130903558,
            2130903562,
            2130903664,
            2130903668,
    };
    /**
     * Seven upper-band values; 2130903554 and 2130903568 also appear in attrIds58.
     */
    public static final int[] attrIds26 = new int[]{
            2130903163,
            2130903180,
            2130903181,
            2130903182,
            2130903554,
            2130903567,
            2130903568,
    };
    /**
     * Seventeen values; indexes 3 to 9 hold the consecutive run 2130903310 to 2130903316.
     */
    public static final int[] attrIds27 = new int[]{
            2130903200,
            2130903201,
            2130903238,
            2130903310,
            2130903311,
            2130903312,
            2130903313,
            2130903314,
            2130903315,
            2130903316,
            2130903487,
            2130903544,
            2130903546,
            2130903593,
            2130903686,
            2130903687,
            2130903697,
    };
    /**
     * Two consecutive values.
     */
    public static final int[] attrIds28 = new int[]{
            2130903434,
            2130903435,
    };
    /**
     * Three values; 16843173 at index 0 is also index 0 of attrIds46.
     */
    public static final int[] attrIds29 = new int[]{
            16843173,
            16843551,
            2130903082,
    };
    /**
     * Four values: one lower-band entry, then three upper-band entries, the last two consecutive.
     */
    public static final int[] attrIds30 = new int[]{
            16843015,
            2130903144,
            2130903151,
            2130903152,
    };
    public static final int[] attrIds31 = new int[]{
            2130903417,
            2130903591,
    };
    /**
     * Seven values; 16842931 at index 0 is the same value attrIds2 holds alone.
     */
    public static final int[] attrIds32 = new int[]{
            16842931,
            2130903431,
            2130903432,
            2130903433,
            2130903436,
            2130903437,
            2130903438,
    };
    public static final int[] attrIds33 = new int[]{
            2130903503,
            2130903714,
    };
    public static final int[] attrIds34 = new int[]{
            2130903088,
            2130903089,
            2130903110,
            2130903202,
            2130903277,
            2130903347,
            2130903574,
            2130903671,
    };
    /**
     * Five upper-band values; 2130903359 and 2130903562 also appear in attrIds25 and attrIds37.
     */
    public static final int[] attrIds35 = new int[]{
            2130903289,
            2130903317,
            2130903359,
            2130903562,
            2130903565,
    };
    /**
     * Two consecutive values; the first equals the only value of attrIds38.
     */
    public static final int[] attrIds36 = new int[]{
            2130903111,
            2130903112,
    };
    /**
     * Seventeen values: one lower-band entry at index 0, then sixteen upper-band entries.
     */
    public static final int[] attrIds37 = new int[]{
            16842766,
            2130903105,
            2130903106,
            2130903122,
            2130903289,
            2130903300,
            2130903325,
            2130903326,
            2130903359,
            2130903369,
            2130903486,
            2130903530,
            2130903542,
            2130903555,
            2130903558,
            2130903562,
            2130903715,
    };
    /**
     * One value, equal to index 0 of attrIds36.
     */
    public static final int[] attrIds38 = new int[]{
            2130903111,
    };
    public static final int[] attrIds39 = new int[]{
            2130903410,
            2130903444,
    };
    /**
     * Seven consecutive values, 2130903336 through 2130903342, so element i equals 2130903336 + i.
     */
    public static final int[] attrIds40 = new int[]{
            2130903336,
            2130903337,
            2130903338,
            2130903339,
            2130903340,
            2130903341,
            2130903342,
    };
    /**
     * Ten values: five lower-band entries at indexes 0 to 4, then five upper-band entries from
     * index 5.
     */
    public static final int[] attrIds41 = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903334,
            2130903343,
            2130903344,
            2130903345,
            2130903712,
    };
    public static final int[] attrIds42 = new int[]{
            16843017,
            16843264,
            2130903346,
    };
    /**
     * Three values; dropping the middle one, 16842960, leaves exactly the contents of attrIds44.
     */
    public static final int[] attrIds43 = new int[]{
            16842755,
            16842960,
            16842961,
    };
    /**
     * Two values, equal to attrIds43 without its index 1.
     */
    public static final int[] attrIds44 = new int[]{
            16842755,
            16842961,
    };
    /**
     * Twelve values, all from the lower band; the last four (16844048 to 16844051) are
     * consecutive.
     */
    public static final int[] attrIds45 = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051,
    };
    /**
     * Two values; index 0 matches index 0 of attrIds29.
     */
    public static final int[] attrIds46 = new int[]{
            16843173,
            16844052,
    };
    /**
     * Three values, the same as the last three of attrIds20, but held in a separate array object.
     */
    public static final int[] attrIds47 = new int[]{
            2130903505,
            2130903507,
            2130903508,
    };
    /**
     * Twenty values; the last ten (2130903717 to 2130903726) are consecutive, so they occupy
     * indexes 10 to 19 in order.
     */
    public static final int[] attrIds48 = new int[]{
            2130903389,
            2130903418,
            2130903420,
            2130903421,
            2130903422,
            2130903423,
            2130903424,
            2130903426,
            2130903427,
            2130903609,
            2130903717,
            2130903718,
            2130903719,
            2130903720,
            2130903721,
            2130903722,
            2130903723,
            2130903724,
            2130903725,
            2130903726,
    };
    /**
     * Nine values; 16842948 at index 1 is also the only value of attrIds105.
     */
    public static final int[] attrIds49 = new int[]{
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130903269,
            2130903271,
            2130903488,
            2130903561,
    };
    /**
     * Four lower-band values; index 0 matches attrIds2's only value.
     */
    public static final int[] attrIds50 = new int[]{
            16842931,
            16842996,
            16842997,
            16843137,
    };
    public static final int[] attrIds51 = new int[]{
            16843436,
            16843437,
    };
    /**
     * Three upper-band values; the last two are consecutive.
     */
    public static final int[] attrIds52 = new int[]{
            2130903189,
            2130903380,
            2130903381,
    };
    /**
     * Fifteen values made of consecutive runs, such as 2130903385 to 2130903388 at indexes 2 to 5
     * and 2130903594 to 2130903597 at indexes 10 to 13.
     */
    public static final int[] attrIds53 = new int[]{
            2130903085,
            2130903087,
            2130903385,
            2130903386,
            2130903387,
            2130903388,
            2130903498,
            2130903499,
            2130903500,
            2130903501,
            2130903594,
            2130903595,
            2130903596,
            2130903597,
            2130903713,
    };
    public static final int[] attrIds54 = new int[]{
            2130903098,
            2130903099,
            2130903100,
            2130903101,
    };
    public static final int[] attrIds55 = new int[]{
            2130903463,
            2130903464,
            2130903465,
            2130903466,
            2130903467,
    };
    /**
     * One value, which also appears at index 2 of attrIds80.
     */
    public static final int[] attrIds56 = new int[]{
            16843296,
    };
    /**
     * Twenty-one values: six from the lower band at indexes 0 to 5, then fifteen from the upper
     * band.
     */
    public static final int[] attrIds57 = new int[]{
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130903105,
            2130903106,
            2130903247,
            2130903289,
            2130903370,
            2130903372,
            2130903374,
            2130903375,
            2130903377,
            2130903378,
            2130903542,
            2130903555,
            2130903558,
            2130903594,
            2130903597,
    };
    /**
     * Three values; the last two also appear in attrIds26.
     */
    public static final int[] attrIds58 = new int[]{
            2130903162,
            2130903554,
            2130903568,
    };
    /**
     * Nine values: one lower-band entry, then eight upper-band entries ending in a run of three
     * consecutive numbers.
     */
    public static final int[] attrIds59 = new int[]{
            16843277,
            2130903260,
            2130903261,
            2130903262,
            2130903263,
            2130903536,
            2130903741,
            2130903742,
            2130903743,
    };
    /**
     * Ten values: four consecutive lower-band entries (16843191 to 16843194), then six upper-band
     * entries.
     */
    public static final int[] attrIds60 = new int[]{
            16843191,
            16843192,
            16843193,
            16843194,
            2130903394,
            2130903403,
            2130903404,
            2130903411,
            2130903412,
            2130903416,
    };
    /**
     * Ten values: one lower-band entry at index 0, then nine upper-band entries.
     */
    public static final int[] attrIds61 = new int[]{
            16843237,
            2130903156,
            2130903164,
            2130903166,
            2130903542,
            2130903555,
            2130903558,
            2130903588,
            2130903594,
            2130903597,
    };
    /**
     * Holds the same two values as attrIds63, but in a separate object, so == between the two
     * fields is false while Arrays.equals is true.
     */
    public static final int[] attrIds62 = new int[]{
            2130903151,
            2130903716,
    };
    /**
     * Same contents as attrIds62; changing an element of one array leaves the other as it is.
     */
    public static final int[] attrIds63 = new int[]{
            2130903151,
            2130903716,
    };
    /**
     * Two values, equal to the first two entries of attrIds83.
     */
    public static final int[] attrIds64 = new int[]{
            2130903555,
            2130903558,
    };
    /**
     * Two values, equal to attrIds66 without its leading 16842804.
     */
    public static final int[] attrIds65 = new int[]{
            16844159,
            2130903443,
    };
    /**
     * Three values: attrIds65's two values with 16842804 placed before them, since it is the
     * smallest.
     */
    public static final int[] attrIds66 = new int[]{
            16842804,
            16844159,
            2130903443,
    };
    /**
     * Sits between attrIds66 and attrIds68 in declaration order and holds four upper-band values
     * in ascending order, like every array here.
     */
    public static final int[] menuBarItem = new int[]{
            2130903319,
            2130903373,
            2130903462,
            2130903550,
    };
    /**
     * Six lower-band values; the last three (16843230 to 16843232) are consecutive.
     */
    public static final int[] attrIds68 = new int[]{
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232,
    };
    /**
     * Twenty-three values: thirteen lower-band entries at indexes 0 to 12, then ten upper-band
     * entries starting at index 13.
     */
    public static final int[] attrIds69 = new int[]{
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130903053,
            2130903073,
            2130903075,
            2130903083,
            2130903226,
            2130903377,
            2130903378,
            2130903497,
            2130903560,
            2130903703,
    };
    /**
     * Nine values; indexes 1 to 6 hold the consecutive run 16843052 to 16843057.
     */
    public static final int[] attrIds70 = new int[]{
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130903529,
            2130903598,
    };
    /**
     * Twenty-one values: three lower-band entries, then eighteen upper-band entries including the
     * consecutive run 2130903403 to 2130903409.
     */
    public static final int[] attrIds71 = new int[]{
            16842964,
            16842973,
            16843039,
            2130903289,
            2130903353,
            2130903393,
            2130903395,
            2130903397,
            2130903398,
            2130903399,
            2130903400,
            2130903403,
            2130903404,
            2130903405,
            2130903406,
            2130903407,
            2130903408,
            2130903409,
            2130903413,
            2130903416,
            2130903489,
    };
    /**
     * Three values: two from the lower band, then one from the upper band.
     */
    public static final int[] attrIds72 = new int[]{
            16843126,
            16843465,
            2130903502,
    };
    public static final int[] attrIds73 = new int[]{
            2130903585,
    };
    /**
     * Eight values, all from the lower band; the last two (16843071, 16843072) also open
     * attrIds24.
     */
    public static final int[] attrIds74 = new int[]{
            16843039,
            16843040,
            16843062,
            16843063,
            16843064,
            16843068,
            16843071,
            16843072,
    };
    public static final int[] attrIds75 = new int[]{
            2130903727,
    };
    public static final int[] attrIds76 = new int[]{
            2130903504,
            2130903510,
    };
    /**
     * Twelve values: three lower-band entries, then nine upper-band entries, the first five
     * consecutive.
     */
    public static final int[] attrIds77 = new int[]{
            16842948,
            16842987,
            16842993,
            2130903327,
            2130903328,
            2130903329,
            2130903330,
            2130903331,
            2130903430,
            2130903541,
            2130903573,
            2130903579,
    };
    public static final int[] attrIds78 = new int[]{
            2130903390,
    };
    public static final int[] attrIds79 = new int[]{
            2130903118,
    };
    /**
     * Seventeen values: four lower-band entries at indexes 0 to 3, then thirteen upper-band
     * entries.
     */
    public static final int[] attrIds80 = new int[]{
            16842970,
            16843039,
            16843296,
            16843364,
            2130903190,
            2130903225,
            2130903264,
            2130903349,
            2130903379,
            2130903429,
            2130903533,
            2130903534,
            2130903547,
            2130903548,
            2130903599,
            2130903607,
            2130903730,
    };
    public static final int[] attrIds81 = new int[]{
            16843074,
            16843075,
    };
    /**
     * Ten upper-band values, 2130903242 to 2130903252, with 2130903247 not included; a
     * binarySearch for 2130903247 therefore returns -(5) - 1 = -6.
     */
    public static final int[] attrIds82 = new int[]{
            2130903242,
            2130903243,
            2130903244,
            2130903245,
            2130903246,
            2130903248,
            2130903249,
            2130903250,
            2130903251,
            2130903252,
    };
    /**
     * Four values; the first two equal attrIds64's contents.
     */
    public static final int[] attrIds83 = new int[]{
            2130903555,
            2130903558,
            2130903594,
            2130903597,
    };
    public static final int[] attrIds84 = new int[]{
            2130903148,
            2130903220,
            2130903543,
    };
    /**
     * Eighteen values: four lower-band entries, then fourteen upper-band entries.
     */
    public static final int[] attrIds85 = new int[]{
            16842788,
            16843078,
            16843486,
            16843487,
            2130903350,
            2130903351,
            2130903419,
            2130903423,
            2130903672,
            2130903673,
            2130903674,
            2130903678,
            2130903679,
            2130903680,
            2130903705,
            2130903706,
            2130903707,
            2130903708,
    };
    public static final int[] attrIds86 = new int[]{
            2130903239,
            2130903285,
            2130903352,
    };
    public static final int[] attrIds87 = new int[]{
            2130903570,
            2130903571,
            2130903572,
    };
    /**
     * Eight values: one lower-band entry at index 0, then seven upper-band entries.
     */
    public static final int[] attrIds88 = new int[]{
            16843039,
            2130903074,
            2130903084,
            2130903102,
            2130903105,
            2130903106,
            2130903289,
            2130903483,
    };
    public static final int[] attrIds89 = new int[]{
            16842930,
            16843126,
            16843131,
            16843362,
            2130903524,
    };
    /**
     * Same six values in the same order as attrIds8, held in a separate object.
     */
    public static final int[] attrIds90 = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533,
    };
    /**
     * One value; it also appears at index 1 of attrIds9 and index 0 of attrIds10.
     */
    public static final int[] attrIds91 = new int[]{
            16843161,
    };
    /**
     * Fourteen values: three lower-band entries, then eleven upper-band entries.
     */
    public static final int[] attrIds92 = new int[]{
            16843044,
            16843045,
            16843074,
            2130903563,
            2130903577,
            2130903608,
            2130903610,
            2130903612,
            2130903675,
            2130903676,
            2130903677,
            2130903704,
            2130903709,
            2130903710,
    };
    /**
     * One value, also found at index 1 of both attrIds62 and attrIds63.
     */
    public static final int[] attrIds93 = new int[]{
            2130903716,
    };
    public static final int[] attrIds94 = new int[]{
            16842754,
            16842994,
            16843087,
    };
    /**
     * Twenty-five upper-band values running from 2130903613 to 2130903638 with only 2130903635
     * left out, so up to index 21 element i equals 2130903613 + i, and from index 22 it equals
     * 2130903614 + i.
     */
    public static final int[] attrIds95 = new int[]{
            2130903613,
            2130903614,
            2130903615,
            2130903616,
            2130903617,
            2130903618,
            2130903619,
            2130903620,
            2130903621,
            2130903622,
            2130903623,
            2130903624,
            2130903625,
            2130903626,
            2130903627,
            2130903628,
            2130903629,
            2130903630,
            2130903631,
            2130903632,
            2130903633,
            2130903634,
            2130903636,
            2130903637,
            2130903638,
    };
    /**
     * Sixteen values: twelve from the lower band, then the same four upper-band values that end
     * attrIds17.
     */
    public static final int[] attrIds96 = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130903335,
            2130903344,
            2130903639,
            2130903667,
    };
    public static final int[] attrIds97 = new int[]{
            2130903665,
    };
    /**
     * Sixty-two values, the second longest array here: three lower-band entries at indexes 0 to 2,
     * then fifty-nine upper-band entries, mostly in consecutive runs.
     */
    public static final int[] attrIds98 = new int[]{
            16842766,
            16842906,
            16843088,
            2130903128,
            2130903129,
            2130903130,
            2130903131,
            2130903132,
            2130903133,
            2130903134,
            2130903135,
            2130903136,
            2130903137,
            2130903138,
            2130903253,
            2130903254,
            2130903255,
            2130903256,
            2130903257,
            2130903258,
            2130903292,
            2130903293,
            2130903294,
            2130903295,
            2130903296,
            2130903297,
            2130903301,
            2130903302,
            2130903303,
            2130903304,
            2130903305,
            2130903306,
            2130903307,
            2130903355,
            2130903356,
            2130903357,
            2130903358,
            2130903362,
            2130903363,
            2130903364,
            2130903365,
            2130903514,
            2130903515,
            2130903516,
            2130903517,
            2130903518,
            2130903519,
            2130903520,
            2130903521,
            2130903526,
            2130903527,
            2130903528,
            2130903555,
            2130903558,
            2130903580,
            2130903581,
            2130903582,
            2130903583,
            2130903584,
            2130903604,
            2130903605,
            2130903606,
    };
    /**
     * One value, so its length is 1.
     */
    public static final int[] attrIds99 = new int[]{
            16842803,
    };
    public static final int[] attrIds100 = new int[]{
            16842804,
            2130903298,
            2130903299,
    };
    /**
     * Thirty values: two lower-band entries, then twenty-eight upper-band entries; 2130903227 to
     * 2130903232 also appear in attrIds1.
     */
    public static final int[] attrIds101 = new int[]{
            16842927,
            16843072,
            2130903145,
            2130903198,
            2130903199,
            2130903227,
            2130903228,
            2130903229,
            2130903230,
            2130903231,
            2130903232,
            2130903460,
            2130903461,
            2130903484,
            2130903489,
            2130903492,
            2130903493,
            2130903524,
            2130903600,
            2130903601,
            2130903602,
            2130903686,
            2130903688,
            2130903689,
            2130903690,
            2130903691,
            2130903692,
            2130903693,
            2130903694,
            2130903695,
    };
    public static final int[] attrIds102 = new int[]{
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130903105,
    };
    /**
     * Five values: two from the lower band, then three from the upper band.
     */
    public static final int[] attrIds103 = new int[]{
            16842752,
            16842970,
            2130903506,
            2130903509,
            2130903669,
    };
    public static final int[] attrIds104 = new int[]{
            16842964,
            2130903105,
            2130903106,
    };
    /**
     * One value; it also appears at index 1 of attrIds49 and index 0 of attrIds77.
     */
    public static final int[] attrIds105 = new int[]{
            16842948,
    };
    /**
     * The last field to be initialized, with three lower-band values; the last two are
     * consecutive.
     */
    public static final int[] attrIds106 = new int[]{
            16842960,
            16842994,
            16842995,
    };
}
