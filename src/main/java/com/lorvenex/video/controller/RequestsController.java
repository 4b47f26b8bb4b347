/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.lorvenex.video.controller;

public class RequestsController {
}
