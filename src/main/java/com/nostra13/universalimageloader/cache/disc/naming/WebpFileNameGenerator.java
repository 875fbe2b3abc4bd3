/*
 * Derives a disk cache file name from an image URI, adding an extension only when the URI itself
 * ends in webp.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

/**
 * Names disk cache files by the MD5 of the image URI, keeping a ".webp" ending for WebP URIs. An image
 * read back from the disk cache is decoded by its file URI, so WebpImageDecoder recognises a cached
 * WebP image by that ending.
 */
public class WebpFileNameGenerator extends Md5FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        String name = super.generate(imageUri);
        // The test is a plain suffix match, so a URI ending "img.webp" gets the parent's name plus
        // ".webp", while one with a query string after webp keeps the bare name.
        return imageUri.endsWith("webp") ? name + ".webp" : name;
    }
}
