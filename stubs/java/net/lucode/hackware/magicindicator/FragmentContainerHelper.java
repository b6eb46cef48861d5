// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator.FragmentContainerHelper):
// moves the attached indicators to a selected index without a pager.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        if (magicIndicator != null) indicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator m : indicators) {
            m.onPageScrollStateChanged(2);
            m.onPageSelected(selectedIndex);
            m.onPageScrolled(selectedIndex, 0f, 0);
            m.onPageScrollStateChanged(0);
        }
    }
}
