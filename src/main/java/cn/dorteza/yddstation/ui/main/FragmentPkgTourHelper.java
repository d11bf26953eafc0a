package cn.dorteza.yddstation.ui.main;

/**
 * Type of FragmentPkgTour's helper field, which nothing assigns or reads.
 */
final class FragmentPkgTourHelper {
}
