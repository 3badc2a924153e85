/*
 * Holds shared sticker data for the face effects screens: five arrays of drawable resource IDs,
 * one per sticker category, plus mutable static slots for bitmaps, a file and the current
 * category. The class is never instantiated; callers read and write its static fields directly, so
 * every screen sees the same values until one of them reassigns a field. FaceGraphic.updateFace
 * reads Sticker_category to choose where a sticker sits, so it must be set before faces are
 * tracked.
 */
package com.zenriro.editimageforeandbackground.faceeffects;

import android.graphics.Bitmap;

import com.zenriro.editimageforeandbackground.R;

import java.io.File;

public class ConstantMain {
    /**
     * Index 0 of every array here is R.drawable.none, so position 0 in a picker is the no-sticker
     * choice; this array holds 20 entries.
     */
    public static Integer[] Animal_Sticker = {
            R.drawable.none,
            R.drawable.animal1,
            R.drawable.animal2,
            R.drawable.animal3,
            R.drawable.animal4,
            R.drawable.animal5,
            R.drawable.animal6,
            R.drawable.animal7,
            R.drawable.animal8,
            R.drawable.animal9,
            R.drawable.animal10,
            R.drawable.animal11,
            R.drawable.animal12,
            R.drawable.animal13,
            R.drawable.animal14,
            R.drawable.animal15,
            R.drawable.animal28,
            R.drawable.scatface_23,
            R.drawable.scatface_45,
            R.drawable.scatface_70};
    /**
     * 37 entries: none, hat4 through hat38, then blinking_stars, so a list position does not match
     * the number in the drawable name (position 1 is hat4).
     */
    public static Integer[] Hat_Sticker = {
            R.drawable.none,
            R.drawable.hat4,
            R.drawable.hat5,
            R.drawable.hat6,
            R.drawable.hat7,
            R.drawable.hat8,
            R.drawable.hat9,
            R.drawable.hat10,
            R.drawable.hat11,
            R.drawable.hat12,
            R.drawable.hat13,
            R.drawable.hat14,
            R.drawable.hat15,
            R.drawable.hat16,
            R.drawable.hat17,
            R.drawable.hat18,
            R.drawable.hat19,
            R.drawable.hat20,
            R.drawable.hat21,
            R.drawable.hat22,
            R.drawable.hat23,
            R.drawable.hat24,
            R.drawable.hat25,
            R.drawable.hat26,
            R.drawable.hat27,
            R.drawable.hat28,
            R.drawable.hat29,
            R.drawable.hat30,
            R.drawable.hat31,
            R.drawable.hat32,
            R.drawable.hat33,
            R.drawable.hat34,
            R.drawable.hat35,
            R.drawable.hat36,
            R.drawable.hat37,
            R.drawable.hat38,
            R.drawable.blinking_stars
    };
    /**
     * Entries are not in numeric order (spec24 sits at position 6, spec20 at 13), so index by
     * position, not by the number in a name; 16 entries.
     */
    public static Integer[] Specs_Sticker = {
            R.drawable.none,
            R.drawable.spec1,
            R.drawable.spec2,
            R.drawable.spec3,
            R.drawable.spec4,
            R.drawable.spec5,
            R.drawable.spec24,
            R.drawable.spec7,
            R.drawable.spec8,
            R.drawable.spec9,
            R.drawable.spec10,
            R.drawable.spec11,
            R.drawable.spec12,
            R.drawable.spec20,
            R.drawable.spec14,
            R.drawable.spec15
    };

    /**
     * The trailing comma after mustache20 adds no element in Java; the array holds none plus
     * mustache1 to mustache20, 21 entries, so position n is mustacheN.
     */
    public static Integer[] Mustache_Sticker = {
            R.drawable.none,
            R.drawable.mustache1,
            R.drawable.mustache2,
            R.drawable.mustache3,
            R.drawable.mustache4,
            R.drawable.mustache5,
            R.drawable.mustache6,
            R.drawable.mustache7,
            R.drawable.mustache8,
            R.drawable.mustache9,
            R.drawable.mustache10,
            R.drawable.mustache11,
            R.drawable.mustache12,
            R.drawable.mustache13,
            R.drawable.mustache14,
            R.drawable.mustache15,
            R.drawable.mustache16,
            R.drawable.mustache17,
            R.drawable.mustache18,
            R.drawable.mustache19,
            R.drawable.mustache20,
    };

    /**
     * 31 entries, none plus mask1 to mask30, so position n is maskN; the trailing comma adds
     * nothing.
     */
    public static Integer[] Mask_Sticker = {
            R.drawable.none,
            R.drawable.mask1,
            R.drawable.mask2,
            R.drawable.mask3,
            R.drawable.mask4,
            R.drawable.mask5,
            R.drawable.mask6,
            R.drawable.mask7,
            R.drawable.mask8,
            R.drawable.mask9,
            R.drawable.mask10,
            R.drawable.mask11,
            R.drawable.mask12,
            R.drawable.mask13,
            R.drawable.mask14,
            R.drawable.mask15,
            R.drawable.mask16,
            R.drawable.mask17,
            R.drawable.mask18,
            R.drawable.mask19,
            R.drawable.mask20,
            R.drawable.mask21,
            R.drawable.mask22,
            R.drawable.mask23,
            R.drawable.mask24,
            R.drawable.mask25,
            R.drawable.mask26,
            R.drawable.mask27,
            R.drawable.mask28,
            R.drawable.mask29,
            R.drawable.mask30,
    };
    /**
     * These static references keep their bitmaps and file reachable for the life of the process
     * until a caller sets them to another value or null.
     */
    public static Bitmap thumbnail_bitmap;
    public static Bitmap sticker_image;
    /**
     * FaceGraphic compares this with the exact lowercase strings animal, hat, mustache, mask and
     * glass; any other non-null value gets the default 2.0/2.0 placement.
     */
    public static String Sticker_category;
    public static File captureFile;
    public static Bitmap final_bmp;
    public static Bitmap picture_back_btm;


}
