/*
 * Resets the database, opens the screen from the Procesos menu and types three statements into
 * jTextArea1 in turn. It presses jButton1 after each and reads the message that follows. The two
 * failure texts are matched by substring, so only the quoted part of the database's wording is
 * fixed.
 */
package Pruebas;

import static org.junit.Assert.*;
import static Pruebas.Programa.*;

import org.junit.Test;

import Querys.executeQuery;

/** Procesos › Query Builder: the SQL typed runs on the shared connection; a refused or empty statement shows its error. */
public class QueryBuilderTest {
    @Test
    public void queryBuilderRunsTheSqlAndShowsWhatTheDatabaseRefuses() throws Exception {
        resetDatabase();
        start();
        menu("Procesos", "Query Builder");
        executeQuery q = window(executeQuery.class);

        setText(q, "jTextArea1", "UPDATE caf_cosechas SET nombre_cosecha = 'Cosecha Cambiada' WHERE id_cosecha = 1");
        click(q, "jButton1");
        assertEquals("Actualizacion Completa.", message());
        // The success text alone proves nothing, so the changed name is read back with its own
        // query.
        assertEquals("Cosecha Cambiada", value("SELECT nombre_cosecha FROM caf_cosechas WHERE id_cosecha = 1"));

        setText(q, "jTextArea1", "DELETE FROM caf_no_existe");
        click(q, "jButton1");
        String error = message();
        assertTrue(error, error.contains("caf_no_existe' doesn't exist"));

        setText(q, "jTextArea1", "");
        click(q, "jButton1");
        error = message();
        assertTrue(error, error.contains("Can not issue empty query."));
    }
}
