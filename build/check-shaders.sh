#!/usr/bin/env bash
# Checks every shader in res/raw with glslangValidator (Debian glslang-tools); the stage comes from
# the file name.
fail=0
for f in src/main/res/raw/*.glsl; do
  case "$f" in
    *_vertex_shader.glsl) stage=vert ;;
    *_fragment_shader.glsl) stage=frag ;;
    *) echo "unexpected shader name: $f"; fail=1; continue ;;
  esac
  glslangValidator -S "$stage" "$f" >/dev/null || { echo "shader FAIL: $f"; glslangValidator -S "$stage" "$f"; fail=1; }
done
echo "shaders checked: $(ls src/main/res/raw/*.glsl | wc -l)"
exit $fail
