/*
 * Plain data holders for one contributor record: Ciudadano is the root and nests a
 * DetalleContribuyente plus lists of Correo, Telefono and Direccion entries. None has getters or
 * logic, and each constructor only copies its arguments into fields. Gson reads those fields
 * reflectively, so the nesting of these classes is the nesting of the JSON object.
 */
package com.jalbetro.alcaldiadetocancipa;

import java.util.List;

/**
 * The contributor that MainActivity's Gel task sends to the contributor API (GuardarContribuyente),
 * serialised by Gson; the field names are the JSON names the API takes.
 */
public class Gel {

    public static class DetalleContribuyente {
        String CitacionPredial;
        String PermisoOcupacion;
        String Cedula;
        String Matricula;
        String Nombre;

        public DetalleContribuyente(String citacionPredial, String permisoOcupacion, String cedula, String matricula, String nombre) {
            CitacionPredial = citacionPredial;
            PermisoOcupacion = permisoOcupacion;
            Cedula = cedula;
            Matricula = matricula;
            Nombre = nombre;
        }
    }

    public static class Correo {
        /**
         * A primitive int is always written to the JSON, as 0 when the caller passes 0, while a
         * default Gson instance leaves a null String field out.
         */
        int IDCorreo;
        String Email;

        public Correo(int idCorreo, String email) {
            IDCorreo = idCorreo;
            Email = email;
        }
    }

    public static class Telefono {
        int IDTelefono;
        String Numero;
        int IDTipoTelefono;

        public Telefono(int idTelefono, String numero, int idTipoTelefono) {
            IDTelefono = idTelefono;
            Numero = numero;
            IDTipoTelefono = idTipoTelefono;
        }
    }

    public static class Direccion {
        int IDDireccion;
        String DireccionLugar;
        int IDMunicipio;

        public Direccion(int idDireccion, String direccionLugar, int idMunicipio) {
            IDDireccion = idDireccion;
            DireccionLugar = direccionLugar;
            IDMunicipio = idMunicipio;
        }
    }

    public static class Ciudadano {
        int TipoIdentificacion;
        String Identificacion;
        DetalleContribuyente DetalleContribuyente;
        String NitEntidad;
        String Aplicacion;
        /**
         * The lists are stored by reference, not copied, so entries a caller adds after
         * construction and before serialisation still appear in the JSON.
         */
        List<Correo> Correos;
        List<Telefono> Telefonos;
        List<Direccion> Direcciones;

        /**
         * Arguments map one to one, in declaration order, onto the fields below; nested objects
         * and lists may be null, and nothing is checked.
         */
        public Ciudadano(int tipoIdentificacion, String identificacion, DetalleContribuyente detalleContribuyente,
                         String nitEntidad, String aplicacion, List<Correo> correos, List<Telefono> telefonos,
                         List<Direccion> direcciones) {
            TipoIdentificacion = tipoIdentificacion;
            Identificacion = identificacion;
            DetalleContribuyente = detalleContribuyente;
            NitEntidad = nitEntidad;
            Aplicacion = aplicacion;
            Correos = correos;
            Telefonos = telefonos;
            Direcciones = direcciones;
        }
    }
}
