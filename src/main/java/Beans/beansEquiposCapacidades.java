package Beans;

/**
 * Combo item for caf_equipos_capacidades: shows the nombre and is equal to any other item with the
 * same id, so setSelectedItem(new beansEquiposCapacidades(id, "")) selects the loaded row.
 */
public class beansEquiposCapacidades {

    private String id;
    private String nombre;
    private double conversion = 0;

    public beansEquiposCapacidades() {
    }

    public beansEquiposCapacidades(String id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setConversion(double conversion) {
        this.conversion = conversion;
    }

    public String toString() {
        return this.nombre;
    }

    public boolean equals(Object o) {
        return (o instanceof beansEquiposCapacidades) && java.util.Objects.equals(this.id, ((beansEquiposCapacidades) o).id);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(this.id);
    }
}
