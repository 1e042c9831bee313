package Beans;

/**
 * Combo item: shows the nombre and is equal to any other item with the same id, so
 * setSelectedItem(new beansComprasClases(id, "")) selects the loaded row.
 */
public class beansComprasClases {

    private String id;
    private String nombre;

    public beansComprasClases(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getId() {
        return this.id;
    }

    public String toString() {
        return this.nombre;
    }

    public boolean equals(Object o) {
        return (o instanceof beansComprasClases) && java.util.Objects.equals(this.id, ((beansComprasClases) o).id);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(this.id);
    }
}
