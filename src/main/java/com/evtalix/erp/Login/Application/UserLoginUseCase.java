/*
 * Checks and formats the RUT and password entered at login, then sends the login request.
 * loginUser removes dots and dashes from the RUT, wraps it with the password in a User, and passes
 * it to a new IUserRepositoryImpl; the completion Result is passed on to the callback given at
 * construction. isValidRut and isValidPassword return Result.Success or Result.Error carrying a
 * user-facing message, and formatRUT regroups raw RUT text with dots and a dash. None of these
 * keep state between calls; they share only the constant limits below.
 */
package com.evtalix.erp.Login.Application;

import com.evtalix.erp.Login.Domain.User;
import com.evtalix.erp.Login.Infrastructure.IUserRepositoryImpl;
import com.evtalix.erp.Login.Infrastructure.Result;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UserLoginUseCase {
    /**
     * Only onLoginRequestCompleted is called on it, from the adapter inside loginUser.
     */
    private final IUserLoginUseCase callback;
    /**
     * The RUT bounds apply to the raw text, dots and dash included: isValidRut rejects 7 or fewer
     * characters and more than 12.
     */
    private final int rut_input_min_len = 7;
    private final int rut_input_max_len = 12;
    private final int password_input_min_len = 6;
    private final int password_input_max_len = 64;
    /**
     * Both strings are joined into one regex character class. Inside brackets '.' and a trailing
     * '-' are literal, so adding a symbol such as ']' here would change the pattern.
     */
    private final String allowed_password_characters = "0123456789abcdefghijklmnñopqrstuvwxyzABCDEFGHIJKLMNÑOPQRSTUVWXYZ";
    private final String allowed_password_symbols = "!.@#-";


    public UserLoginUseCase(IUserLoginUseCase callback) {
        this.callback = callback;
    }

    public void loginUser(String rut, String password) {
        // Remueve los puntos y guiones
        if (rut.contains(".")) {
            rut = rut.replace(".", "");
        }
        // replace removes every dash, so "12.345.678-9" reaches the User as "123456789".
        String normalizedRut = rut.contains("-") ?
                rut.replace("-", "") : rut;
        User user = new User(normalizedRut, password);

        IUserRepositoryImpl userRepository = new IUserRepositoryImpl();
        // The adapter passes onLoginRequestCompleted on to the constructor's callback and ignores
        // makeLoginRequest.
        userRepository.makeLoginRequest(user, new IUserLoginUseCase() {
            @Override
            public void makeLoginRequest(String rut, String password) {

            }

            @Override
            public void onLoginRequestCompleted(Result result) {
                callback.onLoginRequestCompleted(result);
            }
        });
    }

    /**
     * The checks run in order (empty, characters, minimum, maximum) and the first failure is
     * returned. matches must cover the whole string, so "abc 123" fails on its space. Length 6
     * passes, because only lengths below 6 fail.
     */
    public Result isValidPassword(String password) {
        if (password.equals(""))
            return new Result.Error<String>(new Exception("El campo Contraseña no puede quedar vacío"));

        if (!password.matches("[" + allowed_password_characters
                + allowed_password_symbols + "]+"))
            return new Result.Error<String>(new Exception("Sólo se permiten letras, números y " + allowed_password_symbols + " simbolos"));

        if (password.length() < password_input_min_len)
            return new Result.Error<String>(new Exception("El password debe tener mas de " + password_input_min_len + " caracteres"));

        if (password.length() > password_input_max_len)
            return new Result.Error<String>(new Exception("El password no debe tener mas de " + password_input_max_len + " caracteres"));

        return new Result.Success<String>("");
    }

    /**
     * A 9-character input (12 - 3) returns Success with the K hint before the range check runs.
     * Other lengths from 8 to 12 pass: "12.345.678-9" has 12 characters and returns an empty
     * Success.
     */
    public Result isValidRut(String rut) {
        if (rut.equals("")) {
            return new Result.Error<String>(new Exception("El campo de R.U.T no puede quedar vacío"));
        }

        // Opcional: alerta de RUT con K si esta en el anteultimo caracter.
        if (rut.length() == rut_input_max_len - 3) {
            return new Result.Success<String>("Si su RUT termina en \"K\" introduzca esa letra");
        }

        if (rut.length() <= rut_input_min_len || rut.length() > rut_input_max_len) {
            return new Result.Error<String>(new Exception("El R.U.T debe contener entre "+rut_input_min_len+" y "+rut_input_max_len+" caracteres"));
        }

        return new Result.Success<String>("");
    }

    public String formatRUT(String input) {

        String rut_str = input.replace(".", "").replace("-", "");
        // Reemplaza k/K por 0
        boolean rutEndsWithK = rut_str.endsWith("k") || rut_str.endsWith("K");
        if (rutEndsWithK) {
            rut_str = rut_str.replace("k", "0").replace("K", "0");
        }

        // A K that is not the last character makes this drop the last typed character and return
        // the rest unformatted, so "12k3" returns "12k".
        if (rut_str.contains("k") || rut_str.contains("K")) {
            return input.substring(0, input.length() - 1);
        }

        // Separators alone leave no digits to format.
        if (rut_str.isEmpty()) {
            return "";
        }

        // Any character other than digits, dots, dashes or k/K reaches here and makes
        // parseUnsignedLong throw NumberFormatException.
        Long rut = Long.parseUnsignedLong(rut_str);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator('.');
        // Forcing '.' as the grouping separator keeps the output the same in every locale: 1234567
        // prints as "1.234.567".
        DecimalFormat df = new DecimalFormat("##,###,###", symbols);
        rut_str = df.format(rut);

        // With 8 or more digits, or a trailing K, the last digit is split off as the check digit.
        // For example, 76543210 with a trailing K becomes "7.654.321-K" and 123456K becomes
        // "123.456-K". Shorter input is only grouped, as "1.234.567".
        if (String.valueOf(rut).length() >= 8 || rutEndsWithK) {
            String digits = String.valueOf(rut);
            String suffix = digits.substring(digits.length() - 1);
            if (rutEndsWithK) {
                suffix = "K";
            }
            // Integer division drops the check digit. For example, 123456785 becomes 12345678,
            // printed "12.345.678", with suffix "5" giving "12.345.678-5".
            Long n = rut / 10;
            rut_str = df.format(n);
            rut_str = rut_str + "-" + suffix;
        }
        return rut_str;
    }
}
