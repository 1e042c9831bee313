// Stand-in for oracle.jdeveloper.layout.XYLayout, which no registry serves; written from this program's callers.
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/** Places each child at its XYConstraints; a width or height under 1 means the child's preferred size. */
public class XYLayout implements LayoutManager2 {
    private int width;
    private int height;
    private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object c) {
        if (c instanceof XYConstraints) {
            constraints.put(comp, (XYConstraints) c);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private Rectangle bounds(Component comp) {
        XYConstraints c = constraints.get(comp);
        if (c == null) {
            c = new XYConstraints(0, 0, 0, 0);
        }
        Dimension pref = comp.getPreferredSize();
        return new Rectangle(c.x, c.y, c.width < 1 ? pref.width : c.width, c.height < 1 ? pref.height : c.height);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            for (Component comp : parent.getComponents()) {
                Rectangle r = bounds(comp);
                comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int w = 0;
            int h = 0;
            for (Component comp : parent.getComponents()) {
                if (comp.isVisible()) {
                    Rectangle r = bounds(comp);
                    w = Math.max(w, r.x + r.width);
                    h = Math.max(h, r.y + r.height);
                }
            }
            Insets in = parent.getInsets();
            return new Dimension(width > 0 ? width : w + in.left + in.right, height > 0 ? height : h + in.top + in.bottom);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
