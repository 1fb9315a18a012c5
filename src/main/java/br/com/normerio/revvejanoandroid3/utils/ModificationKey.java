package br.com.normerio.revvejanoandroid3.utils;

/**
 * A token handed to the operation allowed to modify an item; compared by identity.
 */
public class ModificationKey {
}
