/*
 * Holds the data for one PQRD request as plain nested value classes inside an activity that
 * declares no behaviour of its own. A Documentos carries one attachment's bytes with its file name
 * and content type, and a Ciudadano carries a person's identity and contact fields.
 * oPQRDIdentificacionEntities combines one of each with numeric ids and location strings. Each
 * constructor copies its arguments into the matching fields in order. Fields are package-private
 * with no accessors, so other code reads them from within this package.
 */
package com.jalbetro.alcaldiadetocancipa;

import androidx.appcompat.app.AppCompatActivity;

public class PqrdI extends AppCompatActivity {
        public static class Documentos {
            /**
             * The constructor stores the array reference as given, so later changes by the caller
             * to that array show through here.
             */
            byte[] Documentos;
            String NombreArchivo;
            String ContentType;

            /**
             * No argument is checked, so any of the three may be null.
             */
            public Documentos(byte[] documentos, String nombreArchivo, String contentType) {
                Documentos = documentos;
                NombreArchivo = nombreArchivo;
                ContentType = contentType;
            }

        }
        public static class Ciudadano {
            int TipoDocumento;
            String Identificacion;
            String PrimerNombre;
            String SegundoNombre;
            String PrimerApellido;
            String SegundoApellido;
            String Email;
            String Telefono;
            String Direccion;

            /**
             * All eight parameters after tipoDocumento are Strings, so swapping two of them, such
             * as the first and second name, still compiles and silently stores the values in the
             * wrong fields.
             */
            public Ciudadano(int tipoDocumento, String identificacion, String primerNombre, String segundoNombre, String primerApellido, String segundoApellido, String email, String telefono, String direccion) {
                TipoDocumento = tipoDocumento;
                Identificacion = identificacion;
                PrimerNombre = primerNombre;
                SegundoNombre = segundoNombre;
                PrimerApellido = primerApellido;
                SegundoApellido = segundoApellido;
                Email = email;
                Telefono = telefono;
                Direccion = direccion;
            }

        }
        public static class oPQRDIdentificacionEntities {
            String CodigoEntidad;
            /**
             * The field shares its name with the nested type, so in expressions inside this class
             * the name Ciudadano means the field, while in declarations it still means the type.
             */
            Ciudadano Ciudadano;
            int IDSecretaria;
            int IDAsunto;
            int IDClasificacion;
            int IDTipoSolicitante;
            /**
             * The constructor sets this flag and IDAtencionEspecial independently, so nothing
             * makes one agree with the other.
             */
            boolean AtencionEspecial;
            int IDAtencionEspecial;
            int IDMedioRespuesta;
            String Descripcion;
            String RazonSocial;
            /**
             * Only one attachment fits per request, since this field holds a single Documentos.
             */
            Documentos Documentos;
            int IDGrupoEtnico;
            int IDGrupoInteres;
            int IDAtencionPreferencial;
            int IDDiscapacidad;
            int IDGenero;
            int IDRangoEdad;
            int IDActividadEconomica;
            int IDNivelExtrato;
            int IDNivelSisben;
            int IDEscolaridad;
            int IDVulnerabilidad;
            String Pais;
            String Departamento;
            String Ciudad;
            String Recepcion;

            /**
             * The constructor takes 27 positional parameters, 17 of them int ids. An id passed in
             * the wrong slot compiles without error, so callers must follow this exact order.
             */
            public oPQRDIdentificacionEntities(String codigoEntidad, Ciudadano ciudadano, int idSecretaria,
                                               int idAsunto, int idClasificacion, int idTipoSolicitante,
                                               boolean atencionEspecial, int idAtencionEspecial, int idMedioRespuesta,
                                               String descripcion, String razonSocial, Documentos documentos,
                                               int idGrupoEtnico, int idGrupoInteres, int idAtencionPreferencial,
                                               int idDiscapacidad, int idGenero, int idRangoEdad,
                                               int idActividadEconomica, int idNivelExtrato, int idNivelSisben,
                                               int idEscolaridad, int idVulnerabilidad, String pais,
                                               String departamento, String ciudad, String recepcion) {
                CodigoEntidad = codigoEntidad;
                Ciudadano = ciudadano;
                IDSecretaria = idSecretaria;
                IDAsunto = idAsunto;
                IDClasificacion = idClasificacion;
                IDTipoSolicitante = idTipoSolicitante;
                AtencionEspecial = atencionEspecial;
                IDAtencionEspecial = idAtencionEspecial;
                IDMedioRespuesta = idMedioRespuesta;
                Descripcion = descripcion;
                RazonSocial = razonSocial;
                Documentos = documentos;
                IDGrupoEtnico = idGrupoEtnico;
                IDGrupoInteres = idGrupoInteres;
                IDAtencionPreferencial = idAtencionPreferencial;
                IDDiscapacidad = idDiscapacidad;
                IDGenero = idGenero;
                IDRangoEdad = idRangoEdad;
                IDActividadEconomica = idActividadEconomica;
                IDNivelExtrato = idNivelExtrato;
                IDNivelSisben = idNivelSisben;
                IDEscolaridad = idEscolaridad;
                IDVulnerabilidad = idVulnerabilidad;
                Pais = pais;
                Departamento = departamento;
                Ciudad = ciudad;
                Recepcion = recepcion;
            }
        }
}
