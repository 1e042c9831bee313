package Beans;

/**
 * Combo item: shows the nombre and is equal to any other item with the same id, so
 * setSelectedItem(new beansTipoDocumento(id, "")) selects the loaded row.
 */
public class beansTipoDocumento {

    private String id;
    private String nombre;

    public beansTipoDocumento(String id, String nombre) {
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
        return (o instanceof beansTipoDocumento) && java.util.Objects.equals(this.id, ((beansTipoDocumento) o).id);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(this.id);
    }
}
