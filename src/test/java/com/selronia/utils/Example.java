/*
 * Prints a short tour of the library, one labelled line per helper: grouping, first match, keyed
 * round robin, formatting with a maximum, a date offset and an AES round trip.
 */
package com.selronia.utils;

import java.util.Arrays;
import java.util.List;

/**
 * A short example of the library, run by the README's example command.
 */
public class Example {

    public static void main(String[] args) {
        List<String> fruits = Arrays.asList("apple", "avocado", "banana", "cherry", "blueberry");

        System.out.println("grouped by first letter: " + CollectUtil.toGroup(fruits, f -> f.charAt(0)));
        // apple has five letters and banana six, so banana is the first match, ahead of cherry.
        System.out.println("first with 6 letters:    " + CollectUtil.getOne(fruits, String::length, 6));
        System.out.print("round robin:             ");
        for (int i = 0; i < 7; i++) {
            // In a fresh run, seven calls over five fruits wrap round, so apple and avocado are
            // printed twice.
            System.out.print(CollectUtil.next("fruits", fruits) + " ");
        }
        System.out.println();

        System.out.println("formatted:               " + StrUtil.format("{} fruits, longest {}", fruits.size(),
                CollectUtil.max(fruits, String::length)));
        System.out.println("next week:               " + DateUtil.formatDate(DateUtil.offsetWeek(DateUtil.parseDate("2026-12-17"), 1)));

        AESUtil aes = new AESUtil();
        String secret = aes.encryptBase64("meet at noon");
        System.out.println("AES encrypted:           " + secret);
        System.out.println("AES decrypted:           " + aes.decryptStr(secret));
    }
}
