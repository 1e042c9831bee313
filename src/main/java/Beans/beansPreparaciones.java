package Beans;

/**
 * Combo item: shows the nombre and is equal to any other item with the same id, so
 * setSelectedItem(new beansPreparaciones(id, "")) selects the loaded row.
 */
public class beansPreparaciones {

    private String id;
    private String nombre;

    public beansPreparaciones(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public String getId() {
        return this.id;
    }

    public String getNombre() {
        return this.nombre;
    }

    public String toString() {
        return this.nombre;
    }

    public boolean equals(Object o) {
        return (o instanceof beansPreparaciones) && java.util.Objects.equals(this.id, ((beansPreparaciones) o).id);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(this.id);
    }
}
