// Stand-in for a class packed by the packer runtime: only its no-arg constructor is used.
package com.ixtavio.mobad.service.tasks;

public class b {
}
