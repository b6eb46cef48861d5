// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator.abs.IPagerNavigator):
// the view a MagicIndicator holds, told about page changes.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
