// Stand-in for oracle.jdeveloper.layout.XYConstraints, which no registry serves; written from this program's callers.
package oracle.jdeveloper.layout;

public class XYConstraints {
    public int x;
    public int y;
    public int width;
    public int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
