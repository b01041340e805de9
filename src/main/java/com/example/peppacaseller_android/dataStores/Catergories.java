/*
 * Holds a fixed three-level product category tree as static parallel arrays and maps between names
 * and positions in it. A category position indexes the top-level list, the same position selects a
 * row of the subcategory table, and that row position plus a subcategory position selects a list
 * in the third table, so the three tables must stay aligned row for row. The instance getters go
 * from positions to names. The static find methods go from names back to positions and return -1
 * for an unknown name. All of them read the same static arrays.
 */
package com.example.peppacaseller_android.dataStores;

import java.util.Arrays;

public class Catergories {

    /**
     * A name's index here is the first coordinate for every other lookup, so reordering these
     * entries changes which row of the other tables each category gets.
     */
    private static String[] Catergories = {
            "Clothing & Shoes",
            "Accessories",
            "Home",
            "Bath & Beauty",
            "Entertainment",
            "Artists' Collections",
            "Craft Supplies"
    };

    /**
     * Row i lists the subcategories of category i, and the table has an eighth, empty row beyond
     * the seven categories. Empty-string entries still take a position, which keeps each name at
     * the same index as its list in the third table; for example, row 1 puts "Women's Accessories"
     * at index 2.
     */
    private static String[][] SubCatergories = {
            {
                    "Clothings", "Shoes",
            },
            {
                    "Jewelry", "",
                    "Women's Accessories", "Men's Accessories","Other Accessories"
            },
            {
                    "Bedding", "Bath", "Kitchen & Dining", "Furniture & Home Decor","Outdoor & Others"
            },
            {
                    "Skin Care", "Personal Care", "Baby & Child Care", "Makeup",
                    "Cosmetic & Toiletry"
            },
            {
                    "Books", "Music & Movies", "Toys & Games",
                    "Wedding & Party"
            },
            {
                    "Printing Arts", "Painting Arts", "Illustration Arts", "Sculpture & Fine Art",
                    "Artists' Collections"
            },
            {
                    "Paper Craft","Supplies"
            },
            {}
    };

    /**
     * Indexed as [category][subcategory], each inner list holds the third-level names for that
     * pair. Some rows carry an extra or empty list so positions line up with the subcategory
     * table, as in row 0, whose third list has no subcategory name beside it.
     */
    private static String[][][] SubSubCatergories = {
            {
                    {"Women's Clothing", "Men's Clothing", "Girls' Clothing", "Boys' Clothing","Baby's Clothing", "Pets' Clothing"},
                    {"Women's Shoes", "Men's Shoes", "Girls' Shoes", "Boys' Shoes","Baby's Shoes", "Pets' Shoes"}, {}
            },
            {
                    {"Necklace & Pendants", "Earrings", "Rings", "Bracelets", "Hair accessories & Pins", "Jewelry Storage", "Body Jewelry"},{},
                    {"Women's Watches", "", "Bags", "Wallets & Wristlets", "Scarves & Wraps", "Hats & Gloves", "Eyewear & Sunglasses", "belts", "Keychains & Bag Charms"}, {"Bags","Wallets", "Belts", "Cuff links & Tie Clips","Hats, Scarves, Gloves", "Eyewear & Sunglasses", "Ties", "Men's Watches"}, {"","","Electronic Accessories","Pets' Accessories","","Umbrellas","Girls' Accessories","Boys' Accessories", "Baby Accessories"}
            },
            {
                    {"Blankets & Throws", "Sheets & Pillowcases", "Duvet Covers", "Bed Pillows", "Kids' Bedding"},
                    {"Bath Towels", "Shower Curtains & Liners", "Bath Rugs", "Bathroom Accessories", "Towel Racks & Rods", "Bathroom Furniture"},
                    {"Cookware", "Bakeware", "Kitchen Storage","Tools & Potholders","Linens & Towels","Dining & Serving","Cups & Barware","Kitchen Rugs & Mats","Craft Food & Beverages"},
                    {"Living Room Furniture","Dinning Room Furniture","Bedroom Furniture","Office Furniture","Kids' Furniture","Wall Decor", "Candles & Holders","Clocks","Vases","Decorative Accessories"},
                    {"Gardening","Storage","Shelving Units","Baskets, Bins & Containers","Closet Organization","Laundry Room Organization","Spirituality & Religion","Pets' Furniture","","Recycling & Trash"}
            },
            {
                    {"Cleansers", "Moisturizers", "Eye & Ear Care", "Serums","Special Treatment","Shampoos, Conditioners & Treatments","Hair Styling","Body Washes & Liquid Soaps","Bar Soaps","Bath Scrubs"},
                    {"Oral Care", "Shaving & Grooming", "Deodorant", "Feminine Products","Hands & Foot Care","Hand Soap & Sanitizers","Spa Kits","Bubble Bath","Massage Tools & Oils","Essentail Oils"},
                    {"Bibs & Burping", "Diapers", "Nursing","Pacifiers & Clips","Changing Pads","Feeding"},
                    {"Eyes","Face","Lips","Nails","Palettes","Brushes & Applicators","Fragrances"},
                    {"Cosmetic Bags","Toiletry Storage Kits & Travel Cases","Lipstick & Compact Cases","Refillable Containers","Brush Organizers","Nail Polish Organizers"}
            },
            {
                    {"Literature & Fiction", "Magazines", "Guides & Tutorial Books", "Comics & Graphic Books","Children's Books","Calendars & Planners","Book Accessories","Other Books"},
                    {"Musical Instrument", "Recorded Audio", "Children's Music", "Action Movies","Comedy Movies","Romance Movies","Family Movies","Other Movies","Instrument Straps","Other Musics"},
                    {"Stuffed Animals", "Dolls & Action Figures", "Baby & Toddler Toys", "Puppets","Building Blocks","Instrumental Toys","Vehicles & Trains","Other Toys","Slime & Foam","Games and Puzzles"},
                    {"Party Supplies", "Invitations & Paper", "Wedding Decorations", "Wedding Gifts","Wedding Accessories","Wedding Clothing","Wedding Jewelry"},

            },
            {
                    {"Lithography","Digital Prints","Posters","Wood & Linocut Prints","Letterpress Prints","Etchings & Engravings","Other Prints"},
                    {"Watercolor","Oil","Mixed","Ink", "Other Types of Painting"},
                    {"Pencil","Marker","Pen & Ink","Charcoal", "Other Illustrations"},
                    {"Sculpture", "Fine Art Ceremics"},
                    {"Glass","Plants","Clay","Cloth","Stone","Leather","Paper","Wood","Metal","Basketry"}
            },
            {
                    {"Invitations & Announcements","Greeting Cards","Stickers, Labels & Tags","Stationery"},
                    {"General Supplies","Jewelry & Beading Supplies","Painting & Drawing Supplies","Sewing & Needlecraft","Fiber & Textile Art Supplies","Fabric"}
            },
            {}
    };

    /**
     * Returns the shared static array itself, so writing into the result changes the names seen by
     * every caller and by findCat.
     */
    public String[] getCatergories(){
        return Catergories;
    }
    /**
     * Index 7 gives an empty array, and an index outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] getSubCatergory(int cat){
        return SubCatergories[cat];
    }
    /**
     * For example, (2, 2) gives the kitchen list that starts with "Cookware".
     */
    public String[] getSubSubCatergory(int cat,int subCat){
        return SubSubCatergories[cat][subCat];
    }

    /**
     * List.indexOf makes the match exact and case-sensitive, the first match wins, and an unknown
     * name gives -1; for example, "Home" gives 2.
     */
    public static int findCat(String catName){
        return Arrays.asList(Catergories).indexOf(catName);
    }
    /**
     * Passing the -1 from a failed findCat throws ArrayIndexOutOfBoundsException, so check that
     * result first; findSubCat(2, "Kitchen & Dining") gives 2.
     */
    public static int findSubCat(int cat, String subCatName){
        return Arrays.asList(SubCatergories[cat]).indexOf(subCatName);
    }
    /**
     * Completes the name-to-position chain: findSubSubCat(2, 2, "Bakeware") gives 1, a missing
     * name gives -1, and an out-of-range index throws.
     */
    public static int findSubSubCat(int cat, int subCat, String subSubCatName){
        return Arrays.asList(SubSubCatergories[cat][subCat]).indexOf(subSubCatName);
    }


}
