package cn.dorteza.yddstation.ui.main;

/**
 * Type of FragmentYddHotel's helper field, which nothing assigns or reads.
 */
final class FragmentYddHotelHelper {
}
