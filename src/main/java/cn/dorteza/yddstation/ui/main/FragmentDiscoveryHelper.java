package cn.dorteza.yddstation.ui.main;

/**
 * Type of FragmentDiscovery's helper field, which nothing assigns or reads.
 */
final class FragmentDiscoveryHelper {
}
