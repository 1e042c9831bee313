package Beans;

/**
 * Combo item: shows the nombre and is equal to any other item with the same id, so
 * setSelectedItem(new beansGenericoString(id, "")) selects the loaded row. conversion is only set
 * for coffee types.
 */
public class beansGenericoString {

    private String id;
    private String nombre;
    private double conversion = 0;

    public beansGenericoString(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getId() {
        return this.id;
    }

    public String getNombre() {
        return this.nombre;
    }

    public void setConversion(double conversion) {
        this.conversion = conversion;
    }

    public double getConversion() {
        return this.conversion;
    }

    public String toString() {
        return this.nombre;
    }

    public boolean equals(Object o) {
        return (o instanceof beansGenericoString) && java.util.Objects.equals(this.id, ((beansGenericoString) o).id);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(this.id);
    }
}
